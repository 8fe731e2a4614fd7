package TalraRio;

import Service.ArrayOfString;
import Service.GetAgentBalanceResponse;
import Service.GetTerminalListResponse;
import Service.GetTerminalsConditionResponse;
import Service.Service1;
import Service.Service1_Stub;
import Service.TerminalCondition;

import java.io.IOException;
import java.rmi.RemoteException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;
import javax.microedition.midlet.MIDlet;

import org.netbeans.microedition.lcdui.WaitScreen;
import org.netbeans.microedition.util.Executable;
import org.netbeans.microedition.util.SimpleCancellableTask;

public class KitMIDlet extends MIDlet implements CommandListener {
    private boolean midletPaused = false;
    private PersonTerminalData personterminaldata = null;
    private Service1 service = null;
    private boolean isAuthorizedFlag = false;
    private boolean personterminalisread = false;
    private String balance;
    private String overdraft;
    private Object[] terminallist;
    private String[] selectedterminal;
    private TerminalListData terminallistdata = null;
    private boolean terminallistdataisread = false;
    private TerminalCondition[] terminalconditionlist = null;
    private int terminalallcount = 0;
    private int terminalnotworkcount = 0;
    private List listMainMenu;
    private List listSettings;
    private Form formAuthorization;
    private TextField tFTerminal;
    private TextField tFPassword;
    private TextField tFPerson;
    private Form formBalance;
    private StringItem sIOverdraft;
    private StringItem sIBalance;
    private WaitScreen wSBalance;
    private Alert alertToMainMenu;
    private Form formDoesNotShow;
    private ChoiceGroup cGTerminal;
    private WaitScreen wSTerminalList;
    private Alert alertToListSettings;
    private Form formMonitoringTerminals;
    private ChoiceGroup cGTerminalCondition;
    private WaitScreen wSGetTerminalCondition;
    private Form formTerminal;
    private StringItem sIWalletState;
    private StringItem sIPrinterState;
    private StringItem sILastPing;
    private StringItem sIMoneyCount;
    private StringItem sIMoneySumm;
    private StringItem sIAgent;
    private Form formTerminalCount;
    private StringItem sICountNotWork;
    private StringItem sIAllCount;
    private Command exitCmdlistMainMenu;
    private Command itemCmdMainMenu;
    private Command backCmdSettings;
    private Command cancelCommand;
    private Command backCmdAuthorization;
    private Command okCmdAuthorization;
    private Command okCmdBalance;
    private Command backCmdBalance;
    private Command backCmdAlertAuthFail;
    private Command okCommand;
    private Command okCmdAlert;
    private Command okCmdDoesNotShow;
    private Command cancelCmdDoesNotShow;
    private Command okCmdAlertToListSettings;
    private Command backCmdfMterminals;
    private Command okCmdfMTerminals;
    private Command cancelCmdTerminal;
    private Command okCmdTerminalCount;
    private Command okCommand1;
    private Command backCmdfTerminalCount;
    private Command backCmdTerminalCount;
    private Image imageMonitoring;
    private Image imageBalance;
    private Image imageSettings;
    private SimpleCancellableTask taskGetBalance;
    private Image imageKit32;
    private Image imageKit64;
    private SimpleCancellableTask task1;
    private SimpleCancellableTask task2;
    private Ticker ticker;
    private Image imageError;
    private SimpleCancellableTask taskGetTerminalList;
    private SimpleCancellableTask taskGetTerminalCondition;
    private Font font;
    private Image imageOk;
    private Image imageErrorPrt;

    /**
     * The KitMIDlet constructor.
     */
    public KitMIDlet() {
        // Saved credentials and the terminal filter are loaded once, at construction. The two
        // is-read flags record whether each load succeeded; personterminalisread decides whether
        // the authorization form is prefilled.
        service = new Service1_Stub();
        personterminaldata = new PersonTerminalData();
        this.personterminalisread = personterminaldata.readFromDisk();
        terminallistdata = new TerminalListData();
        this.terminallistdataisread = terminallistdata.readFromDisk();
    }

    /**
     * Initilizes the application.
     * It is called only once when the MIDlet is started. The method is called before the <code>startMIDlet</code> method.
     */
    private void initialize() {
    }

    /**
     * Performs an action assigned to the Mobile Device - MIDlet Started point.
     */
    public void startMIDlet() {
        switchDisplayable(null, getListMainMenu());
    }

    /**
     * Performs an action assigned to the Mobile Device - MIDlet Resumed point.
     */
    public void resumeMIDlet() {
    }

    /**
     * Switches a current displayable in a display. The <code>display</code> instance is taken from <code>getDisplay</code> method. This method is used by all actions in the design for switching displayable.
     * @param alert the Alert which is to be displayed
     * @param nextDisplayable the Displayable to be set
     */
    public void switchDisplayable(Alert alert, Displayable nextDisplayable) {
        Display display = getDisplay();
        // With an alert, setCurrent shows it first and names the screen to follow. The alerts here
        // never time out and carry their own Ok command and listener, so leaving them is handled
        // in commandAction rather than by the display.
        if (alert == null) {
            display.setCurrent(nextDisplayable);
        } else {
            display.setCurrent(alert, nextDisplayable);
        }
    }

    /**
     * Called by a system to indicated that a command has been invoked on a particular displayable.
     * @param command the Command that ws invoked
     * @param displayable the Displayable on which the command was invoked
     */
    public void commandAction(Command command, Displayable displayable) {

        if (displayable == alertToListSettings) {
            if (command == okCmdAlertToListSettings) {
                switchDisplayable(null, getListSettings());
            }
        } else if (displayable == alertToMainMenu) {
            if (command == okCmdAlert) {
                switchDisplayable(null, getListMainMenu());
            }
        } else if (displayable == formAuthorization) {
            if (command == backCmdAuthorization) {
                switchDisplayable(null, getListSettings());
            } else if (command == okCmdAuthorization) {
                // Credentials are saved only when all three fields are filled; otherwise nothing
                // is written, the previously saved values stay in use and no message is shown.
                if (tFPerson.getString().length() > 0
                        && tFTerminal.getString().length() > 0
                        && tFPassword.getString().length() > 0) {
                    personterminaldata.setPersonID(tFPerson.getString());
                    personterminaldata.setTerminalID(tFTerminal.getString());
                    personterminaldata.setPassword(tFPassword.getString());
                    personterminaldata.writeToDisk();
                }
                switchDisplayable(null, getListSettings());
            }
        } else if (displayable == formBalance) {
            if (command == backCmdBalance) {
                switchDisplayable(null, getListMainMenu());
            }
        } else if (displayable == formDoesNotShow) {
            if (command == cancelCmdDoesNotShow) {
                switchDisplayable(null, getListSettings());
            } else if (command == okCmdDoesNotShow) {
                // Switching screens first does not lose the choice, since cGTerminal keeps its
                // flags after its form is hidden.
                switchDisplayable(null, getListSettings());
                // Two passes: the first counts the checked boxes so the array is sized exactly,
                // the second copies their labels in display order. With nothing checked an empty
                // array is saved, so no terminal is hidden afterwards.
                int choice_len = 0;
                boolean[] choice = new boolean[cGTerminal.size()];
                cGTerminal.getSelectedFlags(choice);
                for (int i = 0; i < choice.length; i++) {
                    if (choice[i]) {
                        choice_len++;
                    }
                }
                selectedterminal = new String[choice_len];
                int j = 0;
                for (int i = 0; i < choice.length; i++) {
                    if (choice[i]) {
                        selectedterminal[j] = cGTerminal.getString(i);
                        j++;
                    }
                }
                terminallistdata.setTerminalNameList(selectedterminal);
                terminallistdata.writeToDisk();
            }
        } else if (displayable == formMonitoringTerminals) {
            // Back from the terminal list returns to the counts form, not to the main menu.
            if (command == backCmdfMterminals) {
                switchDisplayable(null, getFormTerminalCount());
            } else if (command == okCmdfMTerminals) {
                // getFormTerminal creates the StringItems filled in below, so it runs before any
                // of them is touched.
                switchDisplayable(null, getFormTerminal());
                int selectedIndex = cGTerminalCondition.getSelectedIndex();
                // Entries are appended to cGTerminalCondition only when terminalconditionlist is
                // non-null, so a valid selection means the array searched below exists.
                if (selectedIndex >= 0) {
                    String choice = cGTerminalCondition.getString(selectedIndex);
                    TerminalCondition tc = null;
                    // The loop does not stop at the first hit: if two conditions share a name
                    // ignoring case, the last one wins. If none matches, the form keeps the text
                    // of the terminal shown before.
                    for (int i = 0; i < terminalconditionlist.length; i++) {
                        if (choice.equalsIgnoreCase(terminalconditionlist[i].getTerminalName())) {
                            tc = terminalconditionlist[i];
                        }
                    }
                    if (tc != null) {
                        getFormTerminal().setTitle(tc.getTerminalName());
                        sIAgent.setText(tc.getAgentName());
                        sILastPing.setText(tc.getLastDateTime());
                        sIPrinterState.setText(tc.getPrinterState());
                        sIWalletState.setText(tc.getWalletState());
                        sIMoneySumm.setText(tc.getMoneySumm());
                        sIMoneyCount.setText(tc.getMoneyCount());
                    }
                }
            }
        } else if (displayable == formTerminal) {
            // Returning shows the list as last built; it is rebuilt only by Ok on the counts form.
            if (command == cancelCmdTerminal) {
                switchDisplayable(null, getFormMonitoringTerminals());
            }
        } else if (displayable == formTerminalCount) {
            if (command == backCmdTerminalCount) {
                switchDisplayable(null, getListMainMenu());
            } else if (command == okCmdTerminalCount) {
                // getFormMonitoringTerminals creates cGTerminalCondition on first use, so the
                // switch has to come before deleteAll.
                switchDisplayable(null, getFormMonitoringTerminals());
                cGTerminalCondition.deleteAll();
                selectedterminal = terminallistdata.getTerminalNameList();
                // Nothing is listed when no conditions have been fetched.
                if (terminalconditionlist != null) {
                    // terminals selected in the filter are hidden
                    for (int i = 0; i < terminalconditionlist.length; i++) {
                        boolean flag = false;
                        if (selectedterminal != null) {
                            for (int j = 0; j < selectedterminal.length; j++) {
                                if (terminalconditionlist[i].getTerminalName().equalsIgnoreCase(selectedterminal[j])) {
                                    flag = true;
                                }
                            }
                        }
                        if (!flag) {
                            if (terminalconditionlist[i].getIsWork()) {
                                // A working terminal gets the ok icon when its printer state is
                                // "Ok" in any letter case and the printer-error icon otherwise; a
                                // terminal that is not working gets the error icon whatever the
                                // printer state.
                                if (terminalconditionlist[i].getPrinterState().equalsIgnoreCase("Ok")) {
                                    cGTerminalCondition.append(terminalconditionlist[i].getTerminalName(), getImageOk());
                                } else {
                                    cGTerminalCondition.append(terminalconditionlist[i].getTerminalName(), getImageErrorPrt());
                                }
                            } else {
                                cGTerminalCondition.append(terminalconditionlist[i].getTerminalName(), getImageError());
                            }
                        }
                    }
                }
            }
        } else if (displayable == listMainMenu) {
            if (command == List.SELECT_COMMAND) {
                listMainMenuAction();
            } else if (command == exitCmdlistMainMenu) {
                exitMIDlet();
            }
        } else if (displayable == listSettings) {
            if (command == List.SELECT_COMMAND) {
                listSettingsAction();
            } else if (command == backCmdSettings) {
                switchDisplayable(null, getListMainMenu());
            }
        } else if (displayable == wSBalance) {
            if (command == WaitScreen.FAILURE_COMMAND) {
                // The alert is made current before its title and text are set; it is the shared
                // instance, which getAlertToMainMenu has created by then, so the new texts replace
                // the defaults while it is showing.
                switchDisplayable(getAlertToMainMenu(), getListMainMenu());
                alertToMainMenu.setTitle("Ошибка при получении баланса");
                alertToMainMenu.setString("Сервер не отвечает");
            } else if (command == WaitScreen.SUCCESS_COMMAND) {
                isAuthBalance();
            }
        } else if (displayable == wSGetTerminalCondition) {
            if (command == WaitScreen.FAILURE_COMMAND) {
                switchDisplayable(getAlertToMainMenu(), getListMainMenu());
                alertToMainMenu.setTitle("Ошибка при получении данных");
                alertToMainMenu.setString("Сервер не отвечает");
            } else if (command == WaitScreen.SUCCESS_COMMAND) {
                isAuthTerminalConditions();
            }
        } else if (displayable == wSTerminalList) {
            if (command == WaitScreen.FAILURE_COMMAND) {
                switchDisplayable(getAlertToListSettings(), getListSettings());
                alertToListSettings.setTitle("Ошибка при получении списка терминалов");
                alertToListSettings.setString("Сервер не отвечает");
            } else if (command == WaitScreen.SUCCESS_COMMAND) {
                isAuthTerminalList();
            }
        }
    }

    /**
     * Returns an initiliazed instance of listMainMenu component.
     * @return the initialized component instance
     */
    public List getListMainMenu() {
        if (listMainMenu == null) {
            listMainMenu = new List("Kit Мониторинг Мобайл", javax.microedition.lcdui.Choice.IMPLICIT);
            listMainMenu.append("Мониторинг", getImageMonitoring());
            listMainMenu.append("Баланс", getImageBalance());
            listMainMenu.append("Настройка", getImageSettings());
            listMainMenu.addCommand(getExitCmdlistMainMenu());
            listMainMenu.setCommandListener(this);
            // The flag array needs an entry for each of the three items appended above; adding an
            // item means growing this array.
            listMainMenu.setSelectedFlags(new boolean[]{false, false, false});
        }
        return listMainMenu;
    }

    /**
     * Performs an action assigned to the selected list element in the listMainMenu component.
     */
    public void listMainMenuAction() {
        // Dispatch is by the displayed label, so these strings must match the ones appended in
        // getListMainMenu exactly.
        String __selectedString = getListMainMenu().getString(getListMainMenu().getSelectedIndex());

        if (__selectedString != null) {
            if (__selectedString.equals("Мониторинг")) {
                switchDisplayable(null, getWSGetTerminalCondition());
            } else if (__selectedString.equals("Баланс")) {
                switchDisplayable(null, getWSBalance());
            } else if (__selectedString.equals("Настройка")) {
                switchDisplayable(null, getListSettings());
            }
        }
    }

    /**
     * Returns an initiliazed instance of exitCmdlistMainMenu component.
     * @return the initialized component instance
     */
    public Command getExitCmdlistMainMenu() {
        if (exitCmdlistMainMenu == null) {
            exitCmdlistMainMenu = new Command("Выход", Command.EXIT, 0);
        }
        return exitCmdlistMainMenu;
    }

    /**
     * Returns an initiliazed instance of imageMonitoring component.
     * @return the initialized component instance
     */
    public Image getImageMonitoring() {
        if (imageMonitoring == null) {
            try {
                imageMonitoring = Image.createImage("/Resource/computer.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return imageMonitoring;
    }

    /**
     * Returns an initiliazed instance of imageSettings component.
     * @return the initialized component instance
     */
    public Image getImageSettings() {
        if (imageSettings == null) {
            try {
                imageSettings = Image.createImage("/Resource/configure.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return imageSettings;
    }

    /**
     * Returns an initiliazed instance of imageBalance component.
     * @return the initialized component instance
     */
    public Image getImageBalance() {
        if (imageBalance == null) {
            try {
                imageBalance = Image.createImage("/Resource/balance.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return imageBalance;
    }

    /**
     * Returns an initiliazed instance of itemCmdMainMenu component.
     * @return the initialized component instance
     */
    public Command getItemCmdMainMenu() {
        if (itemCmdMainMenu == null) {
            itemCmdMainMenu = new Command("Элемент", Command.ITEM, 0);
        }
        return itemCmdMainMenu;
    }

    /**
     * Returns an initiliazed instance of listSettings component.
     * @return the initialized component instance
     */
    public List getListSettings() {
        if (listSettings == null) {
            listSettings = new List("Настройки", javax.microedition.lcdui.Choice.IMPLICIT);
            listSettings.append("1. Авторизация", null);
            listSettings.append("2. Фильтр терминалов", null);
            listSettings.addCommand(getBackCmdSettings());
            listSettings.setCommandListener(this);
            // One flag for each of the two settings entries; keep it in step with the appends
            // above.
            listSettings.setSelectedFlags(new boolean[]{false, false});
        }
        return listSettings;
    }

    /**
     * Performs an action assigned to the selected list element in the listSettings component.
     */
    public void listSettingsAction() {
        // Dispatch is by label, so these strings must match the ones appended in getListSettings
        // exactly, numbering included.
        String __selectedString = getListSettings().getString(getListSettings().getSelectedIndex());

        if (__selectedString != null) {
            if (__selectedString.equals("1. Авторизация")) {
                switchDisplayable(null, getFormAuthorization());
            } else if (__selectedString.equals("2. Фильтр терминалов")) {
                switchDisplayable(null, getWSTerminalList());
            }
        }
    }

    /**
     * Returns an initiliazed instance of backCmdSettings component.
     * @return the initialized component instance
     */
    public Command getBackCmdSettings() {
        if (backCmdSettings == null) {
            backCmdSettings = new Command("Назад", Command.BACK, 0);
        }
        return backCmdSettings;
    }

    /**
     * Returns an initiliazed instance of formAuthorization component.
     * @return the initialized component instance
     */
    public Form getFormAuthorization() {
        if (formAuthorization == null) {
            // The text fields are prefilled only when the form is first created, so a later load
            // would not reach them.
            formAuthorization = new Form("Авторизация", new Item[]{getTFTerminal(), getTFPerson(), getTFPassword()});
            formAuthorization.addCommand(getBackCmdAuthorization());
            formAuthorization.addCommand(getOkCmdAuthorization());
            formAuthorization.setCommandListener(this);
            if (personterminalisread) {
                tFPerson.setString(personterminaldata.getPersonID());
                tFTerminal.setString(personterminaldata.getTerminalID());
                tFPassword.setString(personterminaldata.getPassword());
            }
        }
        return formAuthorization;
    }

    /**
     * Returns an initiliazed instance of tFTerminal component.
     * @return the initialized component instance
     */
    public TextField getTFTerminal() {
        if (tFTerminal == null) {
            // NUMERIC allows only digits in the terminal ID, at most 32 characters.
            tFTerminal = new TextField("Терминал", null, 32, TextField.NUMERIC);
        }
        return tFTerminal;
    }

    /**
     * Returns an initiliazed instance of cancelCommand component.
     * @return the initialized component instance
     */
    public Command getCancelCommand() {
        if (cancelCommand == null) {
            cancelCommand = new Command("Отмена", Command.CANCEL, 0);
        }
        return cancelCommand;
    }

    /**
     * Returns an initiliazed instance of backCmdAuthorization component.
     * @return the initialized component instance
     */
    public Command getBackCmdAuthorization() {
        if (backCmdAuthorization == null) {
            backCmdAuthorization = new Command("Назад", Command.BACK, 0);
        }
        return backCmdAuthorization;
    }

    /**
     * Returns an initiliazed instance of tFPerson component.
     * @return the initialized component instance
     */
    public TextField getTFPerson() {
        if (tFPerson == null) {
            tFPerson = new TextField("Персона", null, 32, TextField.ANY);
        }
        return tFPerson;
    }

    /**
     * Returns an initiliazed instance of tFPassword component.
     * @return the initialized component instance
     */
    public TextField getTFPassword() {
        if (tFPassword == null) {
            tFPassword = new TextField("Пароль", null, 32, TextField.PASSWORD);
        }
        return tFPassword;
    }

    /**
     * Returns an initiliazed instance of okCmdAuthorization component.
     * @return the initialized component instance
     */
    public Command getOkCmdAuthorization() {
        if (okCmdAuthorization == null) {
            okCmdAuthorization = new Command("OK", Command.OK, 0);
        }
        return okCmdAuthorization;
    }

    /**
     * Returns an initiliazed instance of formBalance component.
     * @return the initialized component instance
     */
    public Form getFormBalance() {
        if (formBalance == null) {
            formBalance = new Form("Баланс ", new Item[]{getSIBalance(), getSIOverdraft()});
            formBalance.addCommand(getBackCmdBalance());
            formBalance.setCommandListener(this);
        }
        return formBalance;
    }

    /**
     * Returns an initiliazed instance of sIBalance component.
     * @return the initialized component instance
     */
    public StringItem getSIBalance() {
        if (sIBalance == null) {
            sIBalance = new StringItem("Баланс", null, Item.PLAIN);
            sIBalance.setFont(getFont());
        }
        return sIBalance;
    }

    /**
     * Returns an initiliazed instance of sIOverdraft component.
     * @return the initialized component instance
     */
    public StringItem getSIOverdraft() {
        if (sIOverdraft == null) {
            sIOverdraft = new StringItem("Овердрафт", null);
            sIOverdraft.setFont(getFont());
        }
        return sIOverdraft;
    }

    /**
     * Returns an initiliazed instance of okCmdBalance component.
     * @return the initialized component instance
     */
    public Command getOkCmdBalance() {
        if (okCmdBalance == null) {
            okCmdBalance = new Command("Ok", Command.OK, 0);
        }
        return okCmdBalance;
    }

    /**
     * Returns an initiliazed instance of backCmdBalance component.
     * @return the initialized component instance
     */
    public Command getBackCmdBalance() {
        if (backCmdBalance == null) {
            backCmdBalance = new Command("Back", Command.BACK, 0);
        }
        return backCmdBalance;
    }

    /**
     * Returns an initiliazed instance of taskGetBalance component.
     * @return the initialized component instance
     */
    public SimpleCancellableTask getTaskGetBalance() {
        if (taskGetBalance == null) {
            taskGetBalance = new SimpleCancellableTask();
            taskGetBalance.setExecutable(new Executable() {

                // Runs off the UI thread and only stores results; the screens are updated in
                // isAuthBalance once success is reported.
                public void execute() throws Exception {
                    isAuthorizedFlag = SetAgentBalance();
                }
            });
        }
        return taskGetBalance;
    }

    /**
     * Returns an initiliazed instance of imageKit32 component.
     * @return the initialized component instance
     */
    public Image getImageKit32() {
        if (imageKit32 == null) {
            try {
                imageKit32 = Image.createImage("/Resource/kit32.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return imageKit32;
    }

    /**
     * Returns an initiliazed instance of imageKit64 component.
     * @return the initialized component instance
     */
    public Image getImageKit64() {
        if (imageKit64 == null) {
            try {
                imageKit64 = Image.createImage("/Resource/kit64.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return imageKit64;
    }

    /**
     * Returns an initiliazed instance of backCmdAlertAuthFail component.
     * @return the initialized component instance
     */
    public Command getBackCmdAlertAuthFail() {
        if (backCmdAlertAuthFail == null) {
            backCmdAlertAuthFail = new Command("Back", Command.BACK, 0);
        }
        return backCmdAlertAuthFail;
    }

    /**
     * Returns an initiliazed instance of task1 component.
     * @return the initialized component instance
     */
    public SimpleCancellableTask getTask1() {
        if (task1 == null) {
            task1 = new SimpleCancellableTask();
            task1.setExecutable(new Executable() {

                public void execute() throws Exception {
                }
            });
        }
        return task1;
    }

    /**
     * Returns an initiliazed instance of okCommand component.
     * @return the initialized component instance
     */
    public Command getOkCommand() {
        if (okCommand == null) {
            okCommand = new Command("Ok", Command.OK, 0);
        }
        return okCommand;
    }

    /**
     * Returns an initiliazed instance of wSBalance component.
     * @return the initialized component instance
     */
    public WaitScreen getWSBalance() {
        // The wait screen runs its task in the background and then reports SUCCESS_COMMAND or
        // FAILURE_COMMAND to commandAction; a task that throws, for example with a
        // RemoteException, ends in failure.
        if (wSBalance == null) {
            wSBalance = new WaitScreen(getDisplay());
            wSBalance.setTitle("");
            wSBalance.setTicker(getTicker());
            wSBalance.setCommandListener(this);
            wSBalance.setImage(getImageKit64());
            wSBalance.setText("Запрос баланса");
            wSBalance.setTask(getTaskGetBalance());
        }
        return wSBalance;
    }

    /**
     * Returns an initiliazed instance of task2 component.
     * @return the initialized component instance
     */
    public SimpleCancellableTask getTask2() {
        if (task2 == null) {
            task2 = new SimpleCancellableTask();
            task2.setExecutable(new Executable() {

                public void execute() throws Exception {
                }
            });
        }
        return task2;
    }

    /**
     * Returns an initiliazed instance of ticker component.
     * @return the initialized component instance
     */
    public Ticker getTicker() {
        if (ticker == null) {
            ticker = new Ticker("Пожалуйста, подождите");
        }
        return ticker;
    }

    private boolean SetAgentBalance() throws RemoteException {
        boolean result = false;
        // Uses the credentials held in personterminaldata, which only the authorization Ok writes;
        // text typed into the form but not accepted is not sent.
        GetAgentBalanceResponse gabr = this.service.getAgentBalance(this.personterminaldata.getTerminalID(), this.personterminaldata.getPersonID(), getHash());
        result = gabr.getGetAgentBalanceResult();
        // Balance and overdraft are stored whatever the result; isAuthBalance shows them only when
        // the result is true.
        balance = gabr.getBalance();
        overdraft = gabr.getOverdraft();
        return result;
    }

    /**
     * Runs when the balance wait screen reports success, so isAuthorizedFlag here holds what the
     * balance task just stored. All three network tasks share this one flag, which works only
     * because one wait screen runs at a time and each result is read before the next request
     * starts.
     */
    public void isAuthBalance() {
        if (this.isAuthorizedFlag) {
            // getFormBalance must run before the setText calls below, since it is what creates
            // sIBalance and sIOverdraft on first use; reversing the order would throw a
            // NullPointerException on the first balance request.
            switchDisplayable(null, getFormBalance());
            sIBalance.setText(this.balance);
            sIOverdraft.setText(this.overdraft);
        } else {
            // Shows the alert on its own; its Ok command leads to the main menu.
            switchDisplayable(null, getAlertToMainMenu());
            alertToMainMenu.setTitle("Ошибка авторизации");
            alertToMainMenu.setString("Проверьте правильность данных");
        }
    }

    /**
     * Returns an initiliazed instance of imageError component.
     * @return the initialized component instance
     */
    public Image getImageError() {
        if (imageError == null) {
            try {
                imageError = Image.createImage("/Resource/error.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return imageError;
    }

    /**
     * Returns an initiliazed instance of alertToMainMenu component.
     * @return the initialized component instance
     */
    public Alert getAlertToMainMenu() {
        if (alertToMainMenu == null) {
            alertToMainMenu = new Alert("Ошибка", "Ошибка", null, null);
            alertToMainMenu.addCommand(getOkCmdAlert());
            alertToMainMenu.setCommandListener(this);
            // FOREVER keeps the alert up until its Ok command is chosen.
            alertToMainMenu.setTimeout(Alert.FOREVER);
        }
        return alertToMainMenu;
    }

    /**
     * Returns an initiliazed instance of okCmdAlert component.
     * @return the initialized component instance
     */
    public Command getOkCmdAlert() {
        if (okCmdAlert == null) {
            okCmdAlert = new Command("Ok", Command.OK, 0);
        }
        return okCmdAlert;
    }

    /**
     * Returns an initiliazed instance of formDoesNotShow component.
     * @return the initialized component instance
     */
    public Form getFormDoesNotShow() {
        if (formDoesNotShow == null) {
            formDoesNotShow = new Form("Не показывать", new Item[]{getCGTerminal()});
            formDoesNotShow.addCommand(getOkCmdDoesNotShow());
            formDoesNotShow.addCommand(getCancelCmdDoesNotShow());
            formDoesNotShow.setCommandListener(this);
        }
        return formDoesNotShow;
    }

    /**
     * Returns an initiliazed instance of cGTerminal component.
     * @return the initialized component instance
     */
    public ChoiceGroup getCGTerminal() {
        if (cGTerminal == null) {
            cGTerminal = new ChoiceGroup("Терминалы", ChoiceGroup.MULTIPLE);
        }
        return cGTerminal;
    }

    /**
     * Returns an initiliazed instance of okCmdDoesNotShow component.
     * @return the initialized component instance
     */
    public Command getOkCmdDoesNotShow() {
        if (okCmdDoesNotShow == null) {
            okCmdDoesNotShow = new Command("Ok", Command.OK, 0);
        }
        return okCmdDoesNotShow;
    }

    /**
     * Returns an initiliazed instance of cancelCmdDoesNotShow component.
     * @return the initialized component instance
     */
    public Command getCancelCmdDoesNotShow() {
        if (cancelCmdDoesNotShow == null) {
            cancelCmdDoesNotShow = new Command("Cancel", Command.CANCEL, 0);
        }
        return cancelCmdDoesNotShow;
    }

    /**
     * Returns an initiliazed instance of wSTerminalList component.
     * @return the initialized component instance
     */
    public WaitScreen getWSTerminalList() {
        if (wSTerminalList == null) {
            wSTerminalList = new WaitScreen(getDisplay());
            wSTerminalList.setTitle("");
            wSTerminalList.setTicker(getTicker());
            wSTerminalList.setCommandListener(this);
            wSTerminalList.setImage(getImageKit64());
            wSTerminalList.setText("Запрос списка терминалов");
            wSTerminalList.setTask(getTaskGetTerminalList());
        }
        return wSTerminalList;
    }

    /**
     * Returns an initiliazed instance of taskGetTerminalList component.
     * @return the initialized component instance
     */
    public SimpleCancellableTask getTaskGetTerminalList() {
        if (taskGetTerminalList == null) {
            taskGetTerminalList = new SimpleCancellableTask();
            taskGetTerminalList.setExecutable(new Executable() {

                public void execute() throws Exception {
                    isAuthorizedFlag = GetTerminalList();
                }
            });
        }
        return taskGetTerminalList;
    }

    /**
     * Runs after the terminal list task succeeds; on a rejected login it shows an alert whose Ok
     * leads to the settings list.
     */
    public void isAuthTerminalList() {
        if (this.isAuthorizedFlag) {
            // getFormDoesNotShow creates cGTerminal on first use, so it has to be called before
            // deleteAll.
            switchDisplayable(null, getFormDoesNotShow());
            // Clearing first makes the index i of each appended terminal equal its position in the
            // group, which setSelectedIndex below relies on.
            cGTerminal.deleteAll();
            selectedterminal = terminallistdata.getTerminalNameList();
            if (terminallist != null) {
                for (int i = 0; i < terminallist.length; i++) {
                    cGTerminal.append(terminallist[i].toString(), null);
                    if (selectedterminal != null) {
                        for (int j = 0; j < selectedterminal.length; j++) {
                            // Marks each terminal hidden earlier by a case-sensitive match of the
                            // saved names against the server list. Saved names the server no
                            // longer returns have no checkbox, so they drop out of the filter at
                            // the next Ok.
                            if (selectedterminal[j].equals(terminallist[i])) {
                                cGTerminal.setSelectedIndex(i, true);
                            }
                        }
                    }
                }
            }
        } else {
            switchDisplayable(null, getAlertToListSettings());
            alertToListSettings.setTitle("Ошибка авторизации");
            alertToListSettings.setString("Проверьте правильность данных");
        }
    }

    /**
     * Returns an initiliazed instance of alertToListSettings component.
     * @return the initialized component instance
     */
    public Alert getAlertToListSettings() {
        if (alertToListSettings == null) {
            alertToListSettings = new Alert("Ошибка", "Ошибка", null, null);
            alertToListSettings.addCommand(getOkCmdAlertToListSettings());
            alertToListSettings.setCommandListener(this);
            alertToListSettings.setTimeout(Alert.FOREVER);
        }
        return alertToListSettings;
    }

    /**
     * Returns an initiliazed instance of okCmdAlertToListSettings component.
     * @return the initialized component instance
     */
    public Command getOkCmdAlertToListSettings() {
        if (okCmdAlertToListSettings == null) {
            okCmdAlertToListSettings = new Command("Ok", Command.OK, 0);
        }
        return okCmdAlertToListSettings;
    }

    /**
     * Returns an initiliazed instance of formMonitoringTerminals component.
     * @return the initialized component instance
     */
    public Form getFormMonitoringTerminals() {
        if (formMonitoringTerminals == null) {
            formMonitoringTerminals = new Form("Терминалы", new Item[]{getCGTerminalCondition()});
            formMonitoringTerminals.addCommand(getBackCmdfMterminals());
            formMonitoringTerminals.addCommand(getOkCmdfMTerminals());
            formMonitoringTerminals.setCommandListener(this);
        }
        return formMonitoringTerminals;
    }

    /**
     * Returns an initiliazed instance of backCmdfMterminals component.
     * @return the initialized component instance
     */
    public Command getBackCmdfMterminals() {
        if (backCmdfMterminals == null) {
            backCmdfMterminals = new Command("Back", Command.BACK, 0);
        }
        return backCmdfMterminals;
    }

    /**
     * Returns an initiliazed instance of wSGetTerminalCondition component.
     * @return the initialized component instance
     */
    public WaitScreen getWSGetTerminalCondition() {
        if (wSGetTerminalCondition == null) {
            wSGetTerminalCondition = new WaitScreen(getDisplay());
            wSGetTerminalCondition.setTitle("");
            wSGetTerminalCondition.setTicker(getTicker());
            wSGetTerminalCondition.setCommandListener(this);
            wSGetTerminalCondition.setImage(getImageKit64());
            wSGetTerminalCondition.setText("Загрузка информации");
            wSGetTerminalCondition.setTask(getTaskGetTerminalCondition());
        }
        return wSGetTerminalCondition;
    }

    /**
     * Returns an initiliazed instance of taskGetTerminalCondition component.
     * @return the initialized component instance
     */
    public SimpleCancellableTask getTaskGetTerminalCondition() {
        if (taskGetTerminalCondition == null) {
            taskGetTerminalCondition = new SimpleCancellableTask();
            taskGetTerminalCondition.setExecutable(new Executable() {

                public void execute() throws Exception {
                    isAuthorizedFlag = GetTerminalConditions();
                }
            });
        }
        return taskGetTerminalCondition;
    }

    /**
     * Runs after the condition task succeeds; on a rejected login it shows an alert whose Ok leads
     * to the main menu.
     */
    public void isAuthTerminalConditions() {
        if (this.isAuthorizedFlag) {
            // Same order rule: getFormTerminalCount creates sIAllCount and sICountNotWork, so the
            // form is fetched before their text is set.
            switchDisplayable(null, getFormTerminalCount());
            sIAllCount.setText(String.valueOf(terminalallcount));
            sICountNotWork.setText(String.valueOf(terminalnotworkcount));
        } else {
            switchDisplayable(null, getAlertToMainMenu());
            alertToMainMenu.setTitle("Ошибка авторизации");
            alertToMainMenu.setString("Проверьте правильность данных");
        }
    }

    /**
     * Returns an initiliazed instance of cGTerminalCondition component.
     * @return the initialized component instance
     */
    public ChoiceGroup getCGTerminalCondition() {
        if (cGTerminalCondition == null) {
            cGTerminalCondition = new ChoiceGroup("Терминалы", ChoiceGroup.EXCLUSIVE);
        }
        return cGTerminalCondition;
    }

    /**
     * Returns an initiliazed instance of imageOk component.
     * @return the initialized component instance
     */
    public Image getImageOk() {
        if (imageOk == null) {
            try {
                imageOk = Image.createImage("/Resource/ok.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return imageOk;
    }

    /**
     * Returns an initiliazed instance of formTerminal component.
     * @return the initialized component instance
     */
    public Form getFormTerminal() {
        if (formTerminal == null) {
            formTerminal = new Form("Терминал", new Item[]{getSIAgent(), getSILastPing(), getSIPrinterState(), getSIWalletState(), getSIMoneySumm(), getSIMoneyCount()});
            formTerminal.addCommand(getCancelCmdTerminal());
            formTerminal.setCommandListener(this);
        }
        return formTerminal;
    }

    /**
     * Returns an initiliazed instance of sILastPing component.
     * @return the initialized component instance
     */
    public StringItem getSILastPing() {
        if (sILastPing == null) {
            sILastPing = new StringItem("Сигнал", null, Item.PLAIN);
            sILastPing.setFont(getFont());
        }
        return sILastPing;
    }

    /**
     * Returns an initiliazed instance of sIPrinterState component.
     * @return the initialized component instance
     */
    public StringItem getSIPrinterState() {
        if (sIPrinterState == null) {
            sIPrinterState = new StringItem("Принтер", null);
            sIPrinterState.setFont(getFont());
        }
        return sIPrinterState;
    }

    /**
     * Returns an initiliazed instance of sIWalletState component.
     * @return the initialized component instance
     */
    public StringItem getSIWalletState() {
        if (sIWalletState == null) {
            sIWalletState = new StringItem("Купюроприемник", null);
            sIWalletState.setFont(getFont());
        }
        return sIWalletState;
    }

    /**
     * Returns an initiliazed instance of sIMoneySumm component.
     * @return the initialized component instance
     */
    public StringItem getSIMoneySumm() {
        if (sIMoneySumm == null) {
            sIMoneySumm = new StringItem("Всего денег", null);
            sIMoneySumm.setFont(getFont());
        }
        return sIMoneySumm;
    }

    /**
     * Returns an initiliazed instance of sIMoneyCount component.
     * @return the initialized component instance
     */
    public StringItem getSIMoneyCount() {
        if (sIMoneyCount == null) {
            sIMoneyCount = new StringItem("Количество купюр", null);
            sIMoneyCount.setFont(getFont());
        }
        return sIMoneyCount;
    }

    /**
     * Returns an initiliazed instance of okCmdfMTerminals component.
     * @return the initialized component instance
     */
    public Command getOkCmdfMTerminals() {
        if (okCmdfMTerminals == null) {
            okCmdfMTerminals = new Command("Ok", Command.OK, 0);
        }
        return okCmdfMTerminals;
    }

    /**
     * Returns an initiliazed instance of cancelCmdTerminal component.
     * @return the initialized component instance
     */
    public Command getCancelCmdTerminal() {
        if (cancelCmdTerminal == null) {
            cancelCmdTerminal = new Command("Cancel", Command.CANCEL, 0);
        }
        return cancelCmdTerminal;
    }

    /**
     * Returns an initiliazed instance of font component.
     * @return the initialized component instance
     */
    public Font getFont() {
        if (font == null) {
            // One small italic system font is shared by every StringItem on the balance, count and
            // terminal forms.
            font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC, Font.SIZE_SMALL);
        }
        return font;
    }

    /**
     * Returns an initiliazed instance of formTerminalCount component.
     * @return the initialized component instance
     */
    public Form getFormTerminalCount() {
        if (formTerminalCount == null) {
            formTerminalCount = new Form("Терминалы", new Item[]{getSIAllCount(), getSICountNotWork()});
            formTerminalCount.addCommand(getBackCmdTerminalCount());
            formTerminalCount.addCommand(getOkCmdTerminalCount());
            formTerminalCount.setCommandListener(this);
        }
        return formTerminalCount;
    }

    /**
     * Returns an initiliazed instance of sIAllCount component.
     * @return the initialized component instance
     */
    public StringItem getSIAllCount() {
        if (sIAllCount == null) {
            sIAllCount = new StringItem("Всего", "<null>");
            sIAllCount.setFont(getFont());
        }
        return sIAllCount;
    }

    /**
     * Returns an initiliazed instance of sICountNotWork component.
     * @return the initialized component instance
     */
    public StringItem getSICountNotWork() {
        if (sICountNotWork == null) {
            sICountNotWork = new StringItem("Не работает", null);
            sICountNotWork.setFont(getFont());
        }
        return sICountNotWork;
    }

    /**
     * Returns an initiliazed instance of backCmdfTerminalCount component.
     * @return the initialized component instance
     */
    public Command getBackCmdfTerminalCount() {
        if (backCmdfTerminalCount == null) {
            backCmdfTerminalCount = new Command("Back", Command.BACK, 0);
        }
        return backCmdfTerminalCount;
    }

    /**
     * Returns an initiliazed instance of okCommand1 component.
     * @return the initialized component instance
     */
    public Command getOkCommand1() {
        if (okCommand1 == null) {
            okCommand1 = new Command("Ok", Command.OK, 0);
        }
        return okCommand1;
    }

    /**
     * Returns an initiliazed instance of backCmdTerminalCount component.
     * @return the initialized component instance
     */
    public Command getBackCmdTerminalCount() {
        if (backCmdTerminalCount == null) {
            backCmdTerminalCount = new Command("Back", Command.BACK, 0);
        }
        return backCmdTerminalCount;
    }

    /**
     * Returns an initiliazed instance of okCmdTerminalCount component.
     * @return the initialized component instance
     */
    public Command getOkCmdTerminalCount() {
        if (okCmdTerminalCount == null) {
            okCmdTerminalCount = new Command("Ok", Command.OK, 0);
        }
        return okCmdTerminalCount;
    }

    /**
     * Returns an initiliazed instance of sIAgent component.
     * @return the initialized component instance
     */
    public StringItem getSIAgent() {
        if (sIAgent == null) {
            sIAgent = new StringItem("Агент", null);
            sIAgent.setFont(getFont());
        }
        return sIAgent;
    }

    /**
     * Returns an initiliazed instance of imageErrorPrt component.
     * @return the initialized component instance
     */
    public Image getImageErrorPrt() {
        if (imageErrorPrt == null) {
            try {
                imageErrorPrt = Image.createImage("/Resource/errorprt.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return imageErrorPrt;
    }

    /**
     * Returns a display instance.
     * @return the display instance.
     */
    public Display getDisplay() {
        return Display.getDisplay(this);
    }

    /**
     * Exits MIDlet.
     */
    public void exitMIDlet() {
        // Setting no current screen asks for the MIDlet to go to the background before destroyApp
        // and notifyDestroyed end it.
        switchDisplayable(null, null);
        destroyApp(true);
        notifyDestroyed();
    }

    /**
     * Performs an action assigned to the Mobile Device - MIDlet Started point.
     */
    public void startApp() {
        // midletPaused tells the first start from a resume after pauseApp, so the main menu is
        // pushed only once; on resume the screen that was current stays.
        if (midletPaused) {
            resumeMIDlet();
        } else {
            initialize();
            startMIDlet();
        }
        midletPaused = false;
    }

    /**
     * Performs an action assigned to the Mobile Device - MIDlet Paused point.
     */
    public void pauseApp() {
        midletPaused = true;
    }

    /**
     * Performs an action assigned to the Mobile Device - MIDlet Destroyed point.
     * @param unconditional is set when the system just destroys the MIDlet without condition
     */
    public void destroyApp(boolean unconditional) {
    }

    // Upper-case MD5 of MD5(terminal + person) followed by MD5(password)
    private String getHash() {
        // Terminal ID and person ID are joined with no separator before hashing, so only their
        // concatenation matters. getBytes in getMD5 uses the device default encoding, so an ID or
        // password with non-ASCII characters can hash differently on devices with different
        // defaults.
        String h = this.getMD5(this.personterminaldata.getTerminalID() + this.personterminaldata.getPersonID()) + this.getMD5(this.personterminaldata.getPassword());
        // Both the joined hex text and the final digest are upper-cased, so the server always
        // receives upper-case hex whatever case MD5.toHex produces.
        return this.getMD5(h.toUpperCase()).toUpperCase();
    }

    /**
     * Runs on the wait screen's task thread and fills terminallist for isAuthTerminalList to read
     * after success.
     */
    private boolean GetTerminalList() throws RemoteException {
        boolean result = false;
        GetTerminalListResponse gtlr = this.service.getTerminalList(this.personterminaldata.getTerminalID(), this.personterminaldata.getPersonID(), getHash());
        result = gtlr.getAuthorization();
        // The elements are kept as Objects and turned into labels with toString when the filter
        // form is built.
        terminallist = gtlr.getString();
        return result;
    }

    /**
     * Runs on the wait screen's task thread; it only fills fields, which isAuthTerminalConditions
     * and the Ok on the counts form read afterwards.
     */
    private boolean GetTerminalConditions() throws RemoteException {
        boolean result = false;
        // The counters are reset before the call, so if the service throws they read zero while
        // terminalconditionlist keeps its earlier contents.
        terminalallcount = 0;
        terminalnotworkcount = 0;
        ArrayOfString aos = new ArrayOfString();
        selectedterminal = terminallistdata.getTerminalNameList();
        // The names saved by the filter are sent with the request; they are also removed again on
        // the client when the list is built.
        aos.setString(selectedterminal);
        GetTerminalsConditionResponse gtcr = this.service.getTerminalsCondition(this.personterminaldata.getTerminalID(), this.personterminaldata.getPersonID(), getHash(), aos);
        terminalconditionlist = gtcr.getTerminalCondition();
        // Counts are taken before authorization is checked. Example: five conditions of which two
        // report getIsWork false give all 5 and not working 2.
        terminalallcount = terminalconditionlist.length;
        for (int i = 0; i < terminalconditionlist.length; i++) {
            if (!terminalconditionlist[i].getIsWork()) {
                terminalnotworkcount++;
            }
        }
        result = gtcr.getAuthorization();
        return result;
    }

    /**
     * Hashes the default-encoding bytes of str and returns the digest as hex text.
     */
    private String getMD5(String str) {
        return MD5.toHex(new MD5(str.getBytes()).doFinal());
    }
}
