package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Slot n is record n + 1 of the record store "hg". A write goes to a buffer that commit stores.
 */
public final class RecordStorage {
	private static final String NAME = "hg";
	private static ByteArrayOutputStream buffer = null;
	private static int slot = 0;

	public static boolean exists(int n) {
		try {
			RecordStore store = RecordStore.openRecordStore(NAME, true);
			boolean found = store.getNumRecords() > n;
			store.closeRecordStore();
			return found;
		} catch (RecordStoreException e) {
			return false;
		}
	}

	public static DataInputStream openInput(int n) throws RecordStoreException {
		RecordStore store = RecordStore.openRecordStore(NAME, true);
		byte[] data = store.getRecord(n + 1);
		store.closeRecordStore();
		return new DataInputStream(new ByteArrayInputStream(data == null ? new byte[0] : data));
	}

	public static DataOutputStream openOutput(int n) {
		slot = n;
		buffer = new ByteArrayOutputStream();
		return new DataOutputStream(buffer);
	}

	/** Writes the buffer of the last openOutput to its slot, adding empty records before it. */
	public static void commit() throws RecordStoreException {
		RecordStore store = RecordStore.openRecordStore(NAME, true);
		byte[] data = buffer.toByteArray();
		while (store.getNumRecords() <= slot) {
			store.addRecord(null, 0, 0);
		}
		store.setRecord(slot + 1, data, 0, data.length);
		store.closeRecordStore();
	}
}
