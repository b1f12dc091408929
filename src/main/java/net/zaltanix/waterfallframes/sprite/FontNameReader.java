/*
 * Reads a font's full name straight from a TrueType file's binary tables. readFontName opens the
 * file into the shared file field, checks the sfnt version, walks the table directory to the name
 * table, loads that table whole and returns the first record with name ID 4 on platform 1. The
 * read helpers build every multi-byte value big-endian from single bytes. Any I/O failure, short
 * read, other version or missing record yields null, and the file is closed on every path,
 * including the early return.
 */
package net.zaltanix.waterfallframes.sprite;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

class FontNameReader {
	/**
	 * Open only during readFontName; the stream helpers consume bytes from its current position.
	 */
	private RandomAccessFile file = null;

	private int readUnsignedByte() throws IOException {
		return file.read() & 255;
	}

	private int readUnsignedShortAt(byte[] bytes, int pos) {
		return (bytes[pos] & 255) << 8 | bytes[pos + 1] & 255;
	}

	private void readFully(byte[] bytes) throws IOException {
		int read = this.file.read(bytes);
		// A short read makes readFontName give up and return null.
		if (read != bytes.length) {
			throw new IOException();
		}
	}

	private int readUnsignedShort() throws IOException {
		return this.readUnsignedByte() << 8 | this.readUnsignedByte();
	}

	private int readInt() throws IOException {
		return this.readUnsignedByte() << 24 | this.readUnsignedByte() << 16 | this.readUnsignedByte() << 8 | this.readUnsignedByte();
	}

	public String readFontName(String filepath) {
		String out = null;
		try {
			this.file = new RandomAccessFile(filepath, "r");
			int versionTrueType = 65536;
			// sfnt version: the "true" tag or 0x00010000
			int version = this.readInt();
			if (version == 1953658213 || version == versionTrueType) {
				int tablesCount = this.readUnsignedShort();
				// Skips searchRange, entrySelector and rangeShift, which a linear scan of the
				// directory does not need.
				this.readUnsignedShort();
				this.readUnsignedShort();
				this.readUnsignedShort();
				for (int tableIdx = 0; tableIdx < tablesCount; tableIdx++) {
					int tag = this.readInt();
					// Skips the table checksum.
					this.readInt();
					int tableOffset = this.readInt();
					int tableLength = this.readInt();
					// the "name" table
					if (tag == 1851878757) {
						byte[] nameTable = new byte[tableLength];
						this.file.seek(tableOffset);
						this.readFully(nameTable);
						// Name table header: format at byte 0, record count at byte 2, string
						// storage offset at byte 4.
						int stringCount = this.readUnsignedShortAt(nameTable, 2);
						int offset = this.readUnsignedShortAt(nameTable, 4);
						for (int record = 0; record < stringCount; ++record) {
							// Records are 12 bytes each from byte 6: platform, encoding, language,
							// name ID, length, offset; e.g. record 2 starts at 30, with its name
							// ID at 36, length at 38 and offset at 40.
							int recordPos = (record * 12) + 6;
							int platform = this.readUnsignedShortAt(nameTable, recordPos);
							int nameId = this.readUnsignedShortAt(nameTable, recordPos + 6);
							// full font name on the Macintosh platform
							if (nameId == 4 && platform == 1) {
								int length = this.readUnsignedShortAt(nameTable, recordPos + 8);
								// Record offsets are relative to the string storage, so the
								// header's offset is added.
								int start = this.readUnsignedShortAt(nameTable, recordPos + 10) + offset;
								// A record whose bytes would run past the loaded table is skipped,
								// and the search goes on.
								if (start >= 0 && start + length <= nameTable.length) {
									// The bytes are decoded with the platform default charset.
									return new String(nameTable, start, length);
								}
							}
						}
					}
				}
			}
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		} finally {
			try {
				if (this.file != null) {
					this.file.close();
				}
			} catch (IOException e) {
			}
		}
		return out;
	}
}
