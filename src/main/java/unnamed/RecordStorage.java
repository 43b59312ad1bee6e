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
			return RecordStore.openRecordStore("hg", true).getNumRecords() > n;
		} catch (Exception e) {
			return false;
		}
	}

	public static DataInputStream openInput(int n) throws Exception {
		byte[] data = RecordStore.openRecordStore("hg", true).getRecord(n + 1);
		return new DataInputStream(new ByteArrayInputStream(data == null ? new byte[0] : data));
	}

	public static DataOutputStream openOutput(int n) {
		slot = n;
		return new DataOutputStream(buffer = new ByteArrayOutputStream());
	}

	public static void commit() throws Exception {
		RecordStore store = RecordStore.openRecordStore("hg", true);
		while (store.getNumRecords() <= slot) store.addRecord(null, 0, 0);
		store.setRecord(slot + 1, buffer.toByteArray(), 0, buffer.size());
	}
}
