/*
 * Drives KitMIDlet in a headless emulator against a local SOAP server on port 8084, loaded from
 * stubs/monitoring-data.txt, by calling the same commandAction its screens would receive. Before
 * each test, both record stores are deleted, the server is started and a fresh midlet is begun;
 * after each test, the server is stopped. Helpers pick list entries by their text, fill the
 * authorization form, and poll the display until an expected screen is current, since a screen may
 * appear only after the call that caused it has returned. Calling start() again inside a test
 * builds a new instance, so the assertions after it see only what the previous instance stored.
 */
package TalraRio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import monitoring.MonitoringService;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Walks the jobs through KitMIDlet as the host drives it, against the monitoring service stand-in
 * (stubs/monitoring-data.txt: terminal 1001, person "agent", password "secret").
 */
public class KitMIDletTest {
    private HttpServer server;
    private KitMIDlet midlet;

    @BeforeClass
    public static void startEmulator() {
        // Runs once for the class, before any midlet is built, so that the Display and RecordStore
        // calls in every test have an emulator behind them.
        Headless.main(new String[0]);
    }

    @Before
    public void setUp() throws Exception {
        // Deleting both stores keeps values saved by an earlier test from showing up after a
        // restart in a later one. A store that does not exist yet is normal, for example on the
        // first run, so the exception is ignored.
        String[] stores = {"person-terminal-store", "terminal-name-store"};
        for (int i = 0; i < stores.length; i++) {
            try {
                RecordStore.deleteRecordStore(stores[i]);
            } catch (RecordStoreNotFoundException ex) {
            }
        }
        // The server is started anew for each test because unreachableServerGivesServerAlerts
        // stops it partway through.
        server = MonitoringService.start(8084, "stubs/monitoring-data.txt");
        midlet = start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static KitMIDlet start() {
        // Unbinds the previous midlet's context from this thread before a new KitMIDlet is built,
        // since tests build several instances on the same thread. startApp is called directly
        // rather than through the emulator's lifecycle.
        MIDletBridge.setThreadMIDletContext(null);
        KitMIDlet m = new KitMIDlet();
        m.startApp();
        return m;
    }

    private Displayable await(Displayable expected) throws InterruptedException {
        // Waits at most 200 × 25 ms = 5 s. On timeout, assertSame fails and reports whatever
        // screen is current at that moment.
        for (int i = 0; i < 200 && midlet.getDisplay().getCurrent() != expected; i++) {
            Thread.sleep(25);
        }
        assertSame(expected, midlet.getDisplay().getCurrent());
        return expected;
    }

    private void awaitAlert(Alert alert, String title, String text) throws InterruptedException {
        await(alert);
        // The same Alert object carries different errors; in unreachableServerGivesServerAlerts
        // one getter's alert shows first the balance message and then the data message. Being
        // current is therefore not enough, and the title and text are polled as well.
        for (int i = 0; i < 200 && !(title.equals(alert.getTitle()) && text.equals(alert.getString())); i++) {
            Thread.sleep(25);
        }
        assertEquals(title, alert.getTitle());
        assertEquals(text, alert.getString());
    }

    private void choose(List list, String entry) {
        // Selects every entry whose text matches. If none matches, SELECT_COMMAND still fires with
        // whatever selection the list already had.
        for (int i = 0; i < list.size(); i++) {
            if (list.getString(i).equals(entry)) {
                list.setSelectedIndex(i, true);
            }
        }
        // The list's own select command is passed straight to the midlet, whatever screen is
        // current, so a test can drive the main menu while an alert is still showing.
        midlet.commandAction(List.SELECT_COMMAND, list);
    }

    private void authorize(String terminal, String person, String password) throws InterruptedException {
        // The path is main menu, then Настройка, then "1. Авторизация", then OK. It ends on the
        // settings list, which is why tests go on to choose from getListSettings directly.
        choose(midlet.getListMainMenu(), "Настройка");
        choose(midlet.getListSettings(), "1. Авторизация");
        await(midlet.getFormAuthorization());
        midlet.getTFTerminal().setString(terminal);
        midlet.getTFPerson().setString(person);
        midlet.getTFPassword().setString(password);
        midlet.commandAction(midlet.getOkCmdAuthorization(), midlet.getFormAuthorization());
        await(midlet.getListSettings());
    }

    @Test
    public void startShowsMainMenuWithIcons() throws Exception {
        List menu = (List) await(midlet.getListMainMenu());
        assertEquals("Kit Мониторинг Мобайл", menu.getTitle());
        assertEquals(3, menu.size());
        String[] entries = {"Мониторинг", "Баланс", "Настройка"};
        for (int i = 0; i < entries.length; i++) {
            assertEquals(entries[i], menu.getString(i));
            assertNotNull(menu.getImage(i));
        }
    }

    @Test
    public void authorizationIsStoredAndShownOnNextStart() throws Exception {
        authorize("1001", "agent", "secret");
        midlet = start();
        // Builds the form before its fields are read; the assertions expect the new instance to
        // fill it from what the previous one stored.
        midlet.getFormAuthorization();
        assertEquals("1001", midlet.getTFTerminal().getString());
        assertEquals("agent", midlet.getTFPerson().getString());
        assertEquals("secret", midlet.getTFPassword().getString());
    }

    @Test
    public void authorizationWithAnEmptyFieldIsNotStored() throws Exception {
        authorize("1001", "", "secret");
        midlet = start();
        midlet.getFormAuthorization();
        // With only the person left empty, the terminal and password also come back empty, so the
        // whole set is dropped rather than just the empty field.
        assertEquals("", midlet.getTFTerminal().getString());
        assertEquals("", midlet.getTFPassword().getString());
    }

    @Test
    public void balanceShowsTheServersValues() throws Exception {
        authorize("1001", "agent", "secret");
        choose(midlet.getListMainMenu(), "Баланс");
        await(midlet.getFormBalance());
        // These match the text the server sends for account 1001/agent, shown unchanged with two
        // decimals.
        assertEquals("15230.50", midlet.getSIBalance().getText());
        assertEquals("5000.00", midlet.getSIOverdraft().getText());
    }

    /** Checks or unchecks one terminal in the open filter, presses OK, starts again and reopens the filter. */
    private boolean[] storeFilterAndReopen(int index, boolean hidden) throws InterruptedException {
        midlet.getCGTerminal().setSelectedIndex(index, hidden);
        midlet.commandAction(midlet.getOkCmdDoesNotShow(), midlet.getFormDoesNotShow());
        await(midlet.getListSettings());
        midlet = start();
        choose(midlet.getListMainMenu(), "Настройка");
        choose(midlet.getListSettings(), "2. Фильтр терминалов");
        await(midlet.getFormDoesNotShow());
        // Flags are read from the new instance's form, so a checked entry here can only have come
        // from storage.
        boolean[] checked = new boolean[midlet.getCGTerminal().size()];
        midlet.getCGTerminal().getSelectedFlags(checked);
        return checked;
    }

    @Test
    public void filterStoresTheCheckedTerminals() throws Exception {
        authorize("1001", "agent", "secret");
        choose(midlet.getListSettings(), "2. Фильтр терминалов");
        await(midlet.getFormDoesNotShow());
        ChoiceGroup terminals = midlet.getCGTerminal();
        // The group lists the account's terminals in the server's order, which puts Парк-3 at
        // index 2.
        assertEquals(3, terminals.size());
        assertEquals("Парк-3", terminals.getString(2));

        boolean[] checked = storeFilterAndReopen(2, true);
        assertTrue(checked[2] && !checked[0] && !checked[1]);
        // Unchecking after checking shows that removing a hidden terminal survives a restart too,
        // not only adding one.
        checked = storeFilterAndReopen(2, false);
        assertTrue(!checked[0] && !checked[1] && !checked[2]);
    }

    @Test
    public void monitoringCountsListsVisibleTerminalsAndShowsOne() throws Exception {
        // Hides Вокзал-1 by writing the filter straight to storage. The count below is then 2 of
        // the account's 3 terminals.
        TerminalListData hidden = new TerminalListData();
        hidden.setTerminalNameList(new String[]{"Вокзал-1"});
        hidden.writeToDisk();
        // Starts a new instance after the write, so nothing the setUp instance may already have
        // read is used.
        midlet = start();
        authorize("1001", "agent", "secret");
        choose(midlet.getListMainMenu(), "Мониторинг");
        await(midlet.getFormTerminalCount());
        assertEquals("2", midlet.getSIAllCount().getText());
        assertEquals("1", midlet.getSICountNotWork().getText());

        midlet.commandAction(midlet.getOkCmdTerminalCount(), midlet.getFormTerminalCount());
        await(midlet.getFormMonitoringTerminals());
        ChoiceGroup list = midlet.getCGTerminalCondition();
        assertEquals(2, list.size());
        assertEquals("Рынок-2", list.getString(0));
        // Icons are compared by identity with the midlet's own images: Рынок-2 carries the
        // printer-error image and Парк-3 the plain error image.
        assertSame(midlet.getImageErrorPrt(), list.getImage(0));
        assertEquals("Парк-3", list.getString(1));
        assertSame(midlet.getImageError(), list.getImage(1));

        list.setSelectedIndex(1, true);
        // Selecting index 1 and pressing OK opens that terminal's detail form, titled with its
        // name and filled from its record in the reply.
        midlet.commandAction(midlet.getOkCmdfMTerminals(), midlet.getFormMonitoringTerminals());
        await(midlet.getFormTerminal());
        assertEquals("Парк-3", midlet.getFormTerminal().getTitle());
        assertEquals("ООО Агент", midlet.getSIAgent().getText());
        assertEquals("2026-12-11 18:02:13", midlet.getSILastPing().getText());
        assertEquals("Ok", midlet.getSIPrinterState().getText());
        assertEquals("Замятие купюры", midlet.getSIWalletState().getText());
        assertEquals("780", midlet.getSIMoneySumm().getText());
        assertEquals("9", midlet.getSIMoneyCount().getText());
    }

    @Test
    public void wrongPasswordGivesAuthorizationAlerts() throws Exception {
        // OK still leads back to settings with a wrong password; the rejection shows only when a
        // later screen asks the server.
        authorize("1001", "agent", "wrong");
        choose(midlet.getListSettings(), "2. Фильтр терминалов");
        awaitAlert(midlet.getAlertToListSettings(), "Ошибка авторизации", "Проверьте правильность данных");
        choose(midlet.getListMainMenu(), "Баланс");
        awaitAlert(midlet.getAlertToMainMenu(), "Ошибка авторизации", "Проверьте правильность данных");
        // Dismissing first means the next alert must be shown again by the monitoring request.
        // Otherwise the alert still on screen, which has the same title and text, would already
        // pass.
        midlet.commandAction(midlet.getOkCmdAlert(), midlet.getAlertToMainMenu());
        choose(midlet.getListMainMenu(), "Мониторинг");
        awaitAlert(midlet.getAlertToMainMenu(), "Ошибка авторизации", "Проверьте правильность данных");
    }

    @Test
    public void unreachableServerGivesServerAlerts() throws Exception {
        authorize("1001", "agent", "secret");
        // Stops the server after the credentials are entered, so each of the three requests fails
        // to connect and gets its own alert title with the same text.
        server.stop(0);
        choose(midlet.getListSettings(), "2. Фильтр терминалов");
        awaitAlert(midlet.getAlertToListSettings(), "Ошибка при получении списка терминалов", "Сервер не отвечает");
        choose(midlet.getListMainMenu(), "Баланс");
        awaitAlert(midlet.getAlertToMainMenu(), "Ошибка при получении баланса", "Сервер не отвечает");
        choose(midlet.getListMainMenu(), "Мониторинг");
        awaitAlert(midlet.getAlertToMainMenu(), "Ошибка при получении данных", "Сервер не отвечает");
    }
}
