/*
 * Emulates MIDP record stores in the app's private storage. openRecordStore loads the whole file
 * into a list of byte arrays, reads are served from that list, and every add or set rewrites the
 * file through write. Each instance keeps its own list, so two stores opened on the same name do
 * not see each other's changes, and the last one to write decides the file's contents.
 */
package javax.microedition.rms;

import MG.Engin.J2ME.MMORPGActivity;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * J2ME RecordStore port: each store is one file "name.rms" in the app's private files dir
 * (record count, then each record's length and bytes), rewritten on every add and set.
 * Record ids start at 1; records are never deleted. The UI thread and the game's loop both save, so
 * reading and writing the files are serialised on the class.
 */
public class RecordStore {

	private final File file;
	private final ArrayList<byte[]> records = new ArrayList<byte[]>();

	private RecordStore(File file) {
		this.file = file;
	}

	public static synchronized RecordStore openRecordStore(String name, boolean create) throws IOException {
		// MMORPGActivity.instance must already be set, because the files directory comes from it.
		File f = new File(MMORPGActivity.instance.getFilesDir(), name + ".rms");
		RecordStore rs = new RecordStore(f);
		if (f.exists()) {
			try (DataInputStream in = new DataInputStream(new FileInputStream(f))) {
				// File format: an int count, then for each record an int length followed by that
				// many bytes, all read through DataInput in big-endian order.
				int count = in.readInt();
				for (int i = 0; i < count; i++) {
					byte[] r = new byte[in.readInt()];
					in.readFully(r);
					rs.records.add(r);
				}
			}
		} else if (create) {
			// A new store is written at once with a count of 0, so the file exists for the next
			// open.
			rs.write();
		} else {
			// A missing store with create false throws IOException.
			throw new IOException("record store not found: " + name);
		}
		return rs;
	}

	public byte[] getRecord(int id) {
		// Returns a copy, so the caller can change the array without changing the store. Id 1 is
		// the first record, and an id out of range throws IndexOutOfBoundsException.
		return records.get(id - 1).clone();
	}

	public int addRecord(byte[] data, int off, int len) throws IOException {
		// Only data[off, off + len) is kept, and it is copied so later changes to data do not
		// reach the store.
		records.add(Arrays.copyOfRange(data, off, off + len));
		write();
		// The new id is the new size, so the first record added gets id 1.
		return records.size();
	}

	public void setRecord(int id, byte[] data, int off, int len) throws IOException {
		records.set(id - 1, Arrays.copyOfRange(data, off, off + len));
		write();
	}

	/**
	 * Nothing to flush: every change is already written.
	 */
	public void closeRecordStore() {
	}

	private void write() throws IOException {
		synchronized (RecordStore.class) {
			// FileOutputStream truncates the file, so the whole store is rewritten each time; the
			// class lock stops two writers from interleaving.
			try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
				out.writeInt(records.size());
				for (byte[] r : records) {
					out.writeInt(r.length);
					out.write(r);
				}
			}
		}
	}
}
