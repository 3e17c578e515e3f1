/*
 * Keeps the session string in a static field and as record 1 of the record store named session,
 * opening and closing the store on each call; errors are printed and swallowed.
 */
package game;

import javax.microedition.rms.RecordStore;

/**
 * The saved session string, kept as the one record of a record store.
 */
final class SessionData {
	static String data;

	static void load() {
		try {
			RecordStore store = RecordStore.openRecordStore("session", true);
			if (store.getNumRecords() > 0) {
				data = new String(store.getRecord(1), "UTF-8");
			}
			store.closeRecordStore();
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}

	static void save(String session) {
		// Set before writing, so the field holds the new string even when the store write fails.
		data = session;
		try {
			RecordStore store = RecordStore.openRecordStore("session", true);
			byte[] bytes = session.getBytes("UTF-8");
			if (store.getNumRecords() > 0) {
				store.setRecord(1, bytes, 0, bytes.length);
			} else {
				store.addRecord(bytes, 0, bytes.length);
			}
			store.closeRecordStore();
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}
}
