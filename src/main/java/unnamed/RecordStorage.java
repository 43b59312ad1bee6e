/*
 * Reads and writes numbered slots in one RMS record store, opening and closing the store on each
 * call. Writing takes two steps: openOutput picks the slot and starts a buffer, and commit stores
 * that buffer. Only the most recent openOutput therefore reaches the store.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/** Slot n is record n + 1 of the store "hg"; commit writes the last openOutput. */
public final class RecordStorage {
	private static ByteArrayOutputStream buffer;
	private static int slot;

	public static boolean exists(int n) {
		try {
			RecordStore store = RecordStore.openRecordStore("hg", true);
			// Slot n exists once the store holds more than n records; any exception reads as
			// absent.
			boolean found = store.getNumRecords() > n;
			store.closeRecordStore();
			return found;
		} catch (Exception e) {
			return false;
		}
	}

	public static DataInputStream openInput(int n) throws Exception {
		RecordStore store = RecordStore.openRecordStore("hg", true);
		byte[] data = store.getRecord(n + 1);
		store.closeRecordStore();
		// A record with no data reads as an empty stream.
		return new DataInputStream(new ByteArrayInputStream(data == null ? new byte[0] : data));
	}

	public static DataOutputStream openOutput(int n) {
		slot = n;
		buffer = new ByteArrayOutputStream();
		return new DataOutputStream(buffer);
	}

	public static void commit() throws Exception {
		RecordStore store = RecordStore.openRecordStore("hg", true);
		while (store.getNumRecords() <= slot) store.addRecord(null, 0, 0);
		store.setRecord(slot + 1, buffer.toByteArray(), 0, buffer.size());
		store.closeRecordStore();
	}
}
