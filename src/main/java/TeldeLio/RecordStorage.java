/*
 * Wraps three RMS record stores, each opened or created at construction. The launch and best-score
 * stores hold decimal-text records, and the score store holds 4-byte ints. The load methods scan
 * every record and keep the last value parsed, so appending a record changes what they return.
 * Every RMS failure is swallowed: a store that failed to open stays null, and methods that use it
 * fall back to a default or an earlier value.
 */
package TeldeLio;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

public final class RecordStorage {
    private int recordValue;
    private int lastParsed;
    private RecordStore bestScoreStore = null;
    public RecordStore scoreStore = null;
    private RecordStore launchStore = null;

    public RecordStorage() {
        try {
            // Each open has its own guard, so a failure leaves only that one store null.
            this.launchStore = RecordStore.openRecordStore("TeldeLioDb", true);
        } catch (Exception e) {
        }

        try {
            this.bestScoreStore = RecordStore.openRecordStore("LEVEL", true);
        } catch (Exception e) {
        }

        try {
            this.scoreStore = RecordStore.openRecordStore("Score", true);
        } catch (Exception e) {
        }

    }

    /**
     * Stores the string's default-encoding bytes as a new record and leaves the earlier records in
     * place.
     */
    public final synchronized void appendLaunch(String value) {
        byte[] bytes = value.getBytes();

        try {
            this.launchStore.addRecord(bytes, 0, bytes.length);
        } catch (Exception e) {
        }

    }

    /**
     * Walks records 1 to the record count and returns the value of the last one. lastParsed is not
     * cleared first, so an empty store returns whatever was parsed before, which is 0 on a new
     * object.
     */
    public final int loadLaunchCount() {
        try {
            byte[] buffer = new byte[5];

            for(int recordId = 1; recordId <= this.launchStore.getNumRecords(); ++recordId) {
                // Grows the buffer for records longer than 5 bytes, so "123456" still reads whole.
                if (this.launchStore.getRecordSize(recordId) > buffer.length) {
                    buffer = new byte[this.launchStore.getRecordSize(recordId)];
                }

                int length = this.launchStore.getRecord(recordId, buffer, 0);
                this.lastParsed = Integer.parseInt(new String(buffer, 0, length));
            }
        } catch (Exception e) {
        }

        return this.lastParsed;
    }

    public final synchronized void appendBestScore(String value) {
        byte[] bytes = value.getBytes();

        try {
            this.bestScoreStore.addRecord(bytes, 0, bytes.length);
        } catch (Exception e) {
        }

    }

    /**
     * Same scan as loadLaunchCount but starting from 0, so an empty or unreadable store gives 0.
     */
    public final int loadBestScore() {
        this.lastParsed = 0;

        try {
            byte[] buffer = new byte[5];

            for(int recordId = 1; recordId <= this.bestScoreStore.getNumRecords(); ++recordId) {
                if (this.bestScoreStore.getRecordSize(recordId) > buffer.length) {
                    buffer = new byte[this.bestScoreStore.getRecordSize(recordId)];
                }

                int length = this.bestScoreStore.getRecord(recordId, buffer, 0);
                this.lastParsed = Integer.parseInt(new String(buffer, 0, length));
            }
        } catch (Exception e) {
        }

        return this.lastParsed;
    }

    /**
     * Reads the first four bytes of the record as a big-endian int. The stream wraps the buffer
     * before getRecord fills it, which works because ByteArrayInputStream reads the array it was
     * given. On failure, e.g. a missing ID, it returns the value from the last successful read.
     */
    public final int readRecordInt(int recordId) {
        try {
            byte[] buffer = new byte[50];
            ByteArrayInputStream byteStream = new ByteArrayInputStream(buffer);
            DataInputStream dataStream = new DataInputStream(byteStream);
            this.scoreStore.getRecord(recordId, buffer, 0);
            this.recordValue = dataStream.readInt();
            byteStream.reset();
            byteStream.close();
            dataStream.close();
        } catch (Exception e) {
        }

        return this.recordValue;
    }
}
