/*
 * Saves and loads a list of terminal names in a MIDP record store, one record per name.
 * writeToDisk empties the store and writes the names in list order; readFromDisk rebuilds the
 * array from records 1 to n. The store is opened and closed inside each call, and errors are only
 * printed.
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

public class TerminalListData {
	private String[] terminalnamelist = null;

	private RecordStore recordStore = null;
    private String RECORD_STORE_NAME = "terminal-name-store";
    
	public TerminalListData() {
	}

	public void writeToDisk() {
		try {
			recordStore = RecordStore.openRecordStore(RECORD_STORE_NAME, true);

			// Recreate the store so old names don't remain
			int count = recordStore.getNumRecords();
			// Deleting needs the store closed; recreating it restarts record ids at 1, which
			// readFromDisk depends on.
			if (count > 0) {
				recordStore.closeRecordStore();
				RecordStore.deleteRecordStore(RECORD_STORE_NAME);
				recordStore = RecordStore.openRecordStore(RECORD_STORE_NAME, true);
			}
			
			// A null list leaves the store empty; a null name inside it makes writeUTF throw
			// NullPointerException, which is not caught.
			if (terminalnamelist != null) {
				for (int i = 0; i < terminalnamelist.length; i++) {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					DataOutputStream os = new DataOutputStream(baos);
	
					os.writeUTF(terminalnamelist[i]);
					os.close();
		
					byte[] data = baos.toByteArray();
					recordStore.addRecord(data, 0, data.length);
				}
			}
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
	 * Returns true after loading every record, or false for an empty store or a read error; on an
	 * empty store the current list is kept.
	 */
	public boolean readFromDisk() {
		boolean result = false;
		
		try {
			recordStore = RecordStore.openRecordStore(RECORD_STORE_NAME, true);
		
			int count = recordStore.getNumRecords();
			if (count > 0) {
				terminalnamelist = new String[count];

				for (int i = 0; i < count; i++) {
					// Record ids start at 1
					int recordnumber = i + 1;
					// Ids are taken as consecutive from 1, as writeToDisk leaves them: with three
					// names, records 1, 2 and 3 fill indexes 0, 1 and 2.
					byte[] data = recordStore.getRecord(recordnumber);
					DataInputStream is = new DataInputStream(new ByteArrayInputStream(data));

					terminalnamelist[i] = is.readUTF();
					is.close();
				}
				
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

    public String[] getTerminalNameList() {
    	return terminalnamelist;
    }

    public void setTerminalNameList(String[] value) {
    	terminalnamelist = value;
    }
}
