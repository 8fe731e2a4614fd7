/*
 * Keeps a person id, terminal id and password in memory and saves or loads them as a single record
 * of a MIDP record store. writeToDisk empties the store and writes the three strings as one
 * record; readFromDisk reads them back from record 1 in the same order. Both calls open and close
 * the store each time and report failures only by printing a stack trace.
 */
package TalraRio;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

public class PersonTerminalData {
    private String personid = null;
    private String terminalid = null;
    private String password = null;

    /**
     * Held only during a call; each write or read opens it and closes it in finally.
     */
    private RecordStore recordStore = null;
    private String RECORD_STORE_NAME = "person-terminal-store";

    public PersonTerminalData() {
    }

    public void writeToDisk() {
        try {
            // true creates the store if it does not yet exist.
            recordStore = RecordStore.openRecordStore(RECORD_STORE_NAME, true);

            // Recreate the store so it only ever holds a single record
            int count = recordStore.getNumRecords();
            // The store must be closed before it can be deleted. Recreating it resets record ids,
            // so the one record written below gets id 1, the id readFromDisk reads.
            if (count > 0) {
                recordStore.closeRecordStore();
                RecordStore.deleteRecordStore(RECORD_STORE_NAME);
                recordStore = RecordStore.openRecordStore(RECORD_STORE_NAME, true);
            }
            
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream os = new DataOutputStream(baos);

            // writeUTF writes a two-byte length and then the modified UTF-8 bytes, so ab takes
            // four bytes; a null field throws NullPointerException, which none of the catches
            // below handle.
            os.writeUTF(personid);
            os.writeUTF(terminalid);
            os.writeUTF(password);
            os.close();

            byte[] data = baos.toByteArray();
            recordStore.addRecord(data, 0, data.length);
        } catch (RecordStoreFullException ex) {
            ex.printStackTrace();
        } catch (RecordStoreNotFoundException ex) {
            ex.printStackTrace();
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (recordStore != null) {
                    recordStore.closeRecordStore();
                }
            } catch (RecordStoreException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Loads the three fields from record 1 and returns true; returns false when the store is empty
     * or reading fails, leaving fields not yet read unchanged.
     */
    public boolean readFromDisk() {
        boolean result = false;
        
        try {
            recordStore = RecordStore.openRecordStore(RECORD_STORE_NAME, true);

            int count = recordStore.getNumRecords();
            if (count > 0) {
                byte[] data = recordStore.getRecord(1);
                DataInputStream is = new DataInputStream(new ByteArrayInputStream(data));

                personid = is.readUTF();
                terminalid = is.readUTF();
                password = is.readUTF();
                is.close();

                result = true;
            }
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (recordStore != null) {
                    recordStore.closeRecordStore();
                }
            } catch (RecordStoreException ex) {
                ex.printStackTrace();
            }
        }

        return result;
    }

    public String getPersonID() {
        return personid;
    }
    
    public String getTerminalID() {
        return terminalid;
    }
    
    public String getPassword() {
        return password;
    }

    public void setPersonID(String value) {
        personid = value;
    }

    public void setTerminalID(String value) {
        terminalid = value;
    }

    public void setPassword(String value) {
        password = value;
    }
}
