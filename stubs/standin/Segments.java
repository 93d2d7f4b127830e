/*
 * Stand-in back end (test code only): stands in for the media segments (seg-N.ts) that the HLS
 * playlists of the Traxis publisher's streams name. Each is a 10-second MPEG transport stream
 * computed here: an H.264 video stream (a 16x16 picture in one colour of the channel or content,
 * one IDR frame a second, its macroblock sent uncompressed as I_PCM) and an AAC-LC audio stream
 * in ADTS (silent frames, 48 kHz mono), with PAT and PMT; timestamps follow the segment's number.
 */
package standin;

import java.io.ByteArrayOutputStream;

final class Segments {
    private Segments() {}

    static final int SECONDS = 10;
    private static final long CLOCK = 90_000;
    private static final int PMT_PID = 0x1000, VIDEO_PID = 0x100, AUDIO_PID = 0x101;
    private static final int SAMPLE_RATE = 48_000, SAMPLES_PER_FRAME = 1024;

    /** Segment number n of the stream named by key (a channel or content id). */
    static byte[] segment(String key, long n) {
        Ts ts = new Ts();
        long start = (n * SECONDS * CLOCK) & 0x1FFFFFFFFL;
        int hue = key.hashCode();
        byte[] picture = picture(hue);
        int audioFrames = (int) ((long) SECONDS * SAMPLE_RATE / SAMPLES_PER_FRAME);
        byte[] silence = adtsFrame();
        int audioDone = 0;
        for (int second = 0; second < SECONDS; second++) {
            ts.tables();
            long pts = (start + second * CLOCK) & 0x1FFFFFFFFL;
            ts.pes(VIDEO_PID, 0xE0, pts, picture, true);
            // the audio of this second, in one PES
            int upTo = (int) ((long) (second + 1) * SAMPLE_RATE / SAMPLES_PER_FRAME);
            ByteArrayOutputStream audio = new ByteArrayOutputStream();
            for (int f = audioDone; f < Math.min(upTo, audioFrames); f++) audio.writeBytes(silence);
            long audioPts = (start + audioDone * SAMPLES_PER_FRAME * CLOCK / SAMPLE_RATE) & 0x1FFFFFFFFL;
            ts.pes(AUDIO_PID, 0xC0, audioPts, audio.toByteArray(), false);
            audioDone = upTo;
        }
        return ts.out.toByteArray();
    }

    // ---------------------------------------------------------------- H.264

    /** An access unit: SPS, PPS and one IDR slice of a single I_PCM macroblock, in Annex B form. */
    private static byte[] picture(int hue) {
        Bits sps = new Bits();
        sps.u(8, 66).u(8, 0xC0).u(8, 30); // Baseline, constraint sets 0 and 1, level 3
        sps.ue(0).ue(0).ue(2).ue(1).u(1, 0); // sps id, log2_max_frame_num - 4, poc type 2, 1 ref frame, no gaps
        sps.ue(0).ue(0); // 1 x 1 macroblocks
        sps.u(1, 1).u(1, 1).u(1, 0).u(1, 0).trailing(); // frame mbs only, direct 8x8, no cropping, no VUI
        Bits pps = new Bits();
        pps.ue(0).ue(0).u(1, 0).u(1, 0).ue(0).ue(0).ue(0).u(1, 0).u(2, 0); // CAVLC, one slice group, no weights
        pps.se(0).se(0).se(0).u(1, 1).u(1, 0).u(1, 0).trailing(); // qp 26, deblocking control present
        Bits slice = new Bits();
        slice.ue(0).ue(7).ue(0).u(4, 0).ue(0); // first mb, I slice, pps id, frame_num, idr_pic_id
        slice.u(1, 0).u(1, 0).se(0).ue(1); // dec_ref_pic_marking, qp delta, deblocking off
        slice.ue(25).align(); // mb_type I_PCM, pcm alignment
        int y = 64 + (hue & 0x7F), cb = 64 + ((hue >> 8) & 0x7F), cr = 64 + ((hue >> 16) & 0x7F);
        for (int i = 0; i < 256; i++) slice.u(8, y);
        for (int i = 0; i < 64; i++) slice.u(8, cb);
        for (int i = 0; i < 64; i++) slice.u(8, cr);
        slice.trailing();
        ByteArrayOutputStream au = new ByteArrayOutputStream();
        nal(au, 0x09, new Bits().u(3, 0).trailing()); // access unit delimiter: I slices
        nal(au, 0x67, sps);
        nal(au, 0x68, pps);
        nal(au, 0x65, slice);
        return au.toByteArray();
    }

    private static void nal(ByteArrayOutputStream out, int header, Bits rbsp) {
        out.writeBytes(new byte[] {0, 0, 0, 1, (byte) header});
        byte[] b = rbsp.bytes();
        int zeros = 0;
        for (byte x : b) {
            // emulation prevention: no 00 00 0x (x <= 3) inside a NAL unit
            if (zeros >= 2 && (x & 0xFF) <= 3) {
                out.write(3);
                zeros = 0;
            }
            out.write(x);
            zeros = x == 0 ? zeros + 1 : 0;
        }
    }

    // ---------------------------------------------------------------- AAC

    /** One silent AAC-LC frame (a single channel element with no scale factor bands) with its ADTS header. */
    private static byte[] adtsFrame() {
        Bits raw = new Bits();
        raw.u(3, 0).u(4, 0).u(8, 100); // SCE, tag 0, global gain
        raw.u(1, 0).u(2, 0).u(1, 0).u(6, 0).u(1, 0); // ics_info: long window, max_sfb 0, no prediction
        raw.u(1, 0).u(1, 0).u(1, 0); // no pulse, TNS or gain control data
        raw.u(3, 7).align(); // END
        byte[] payload = raw.bytes();
        Bits adts = new Bits();
        adts.u(12, 0xFFF).u(1, 0).u(2, 0).u(1, 1); // sync, MPEG-4, layer 0, no CRC
        adts.u(2, 1).u(4, 3).u(1, 0).u(3, 1); // AAC LC, 48 kHz, mono
        adts.u(1, 0).u(1, 0).u(1, 0).u(1, 0).u(13, 7 + payload.length).u(11, 0x7FF).u(2, 0);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(adts.bytes());
        out.writeBytes(payload);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- MPEG-TS

    private static final class Ts {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private final int[] continuity = new int[0x2000];

        void tables() {
            Bits pat = new Bits();
            pat.u(16, 1).u(3, 7).u(13, PMT_PID); // program 1 → PMT
            section(0, 0x00, 1, pat.bytes());
            Bits pmt = new Bits();
            pmt.u(3, 7).u(13, VIDEO_PID).u(4, 15).u(12, 0); // PCR on the video PID, no program info
            pmt.u(8, 0x1B).u(3, 7).u(13, VIDEO_PID).u(4, 15).u(12, 0); // H.264
            pmt.u(8, 0x0F).u(3, 7).u(13, AUDIO_PID).u(4, 15).u(12, 0); // AAC in ADTS
            section(PMT_PID, 0x02, 1, pmt.bytes());
        }

        /** A PSI section (PAT or PMT) with its CRC, in one packet. */
        private void section(int pid, int tableId, int idExtension, byte[] body) {
            Bits s = new Bits();
            s.u(8, tableId).u(1, 1).u(1, 0).u(2, 3).u(12, 5 + body.length + 4);
            s.u(16, idExtension).u(2, 3).u(5, 0).u(1, 1).u(8, 0).u(8, 0);
            byte[] head = s.bytes();
            byte[] sec = new byte[head.length + body.length + 4];
            System.arraycopy(head, 0, sec, 0, head.length);
            System.arraycopy(body, 0, sec, head.length, body.length);
            int crc = crc32(sec, sec.length - 4);
            for (int i = 0; i < 4; i++) sec[sec.length - 4 + i] = (byte) (crc >>> (24 - 8 * i));
            byte[] payload = new byte[sec.length + 1]; // pointer field 0
            System.arraycopy(sec, 0, payload, 1, sec.length);
            packets(pid, payload, -1);
        }

        void pes(int pid, int streamId, long pts, byte[] data, boolean pcr) {
            Bits h = new Bits();
            h.u(24, 1).u(8, streamId);
            int length = 3 + 5 + data.length;
            h.u(16, streamId == 0xE0 || length > 0xFFFF ? 0 : length);
            h.u(8, 0x80).u(8, 0x80).u(8, 5); // PTS only
            h.u(4, 2).u(3, (int) (pts >>> 30)).u(1, 1).u(15, (int) (pts >>> 15) & 0x7FFF).u(1, 1).u(15, (int) pts & 0x7FFF).u(1, 1);
            ByteArrayOutputStream p = new ByteArrayOutputStream();
            p.writeBytes(h.bytes());
            p.writeBytes(data);
            packets(pid, p.toByteArray(), pcr ? pts : -1);
        }

        /** The payload in 188-byte packets, the first one starting a unit (with the PCR when given), the last one stuffed. */
        private void packets(int pid, byte[] payload, long pcr) {
            int at = 0;
            boolean first = true;
            while (at < payload.length || first) {
                boolean withPcr = first && pcr >= 0;
                int take = Math.min(184 - (withPcr ? 8 : 0), payload.length - at);
                // the adaptation field (length, flags, PCR) takes what the payload leaves, as stuffing
                int adaptation = 184 - take;
                out.write(0x47);
                out.write((first ? 0x40 : 0) | (pid >> 8));
                out.write(pid & 0xFF);
                out.write(((adaptation > 0 ? 3 : 1) << 4) | continuity[pid]);
                continuity[pid] = (continuity[pid] + 1) & 0xF;
                if (adaptation > 0) {
                    out.write(adaptation - 1);
                    int written = 1;
                    if (adaptation > 1) {
                        out.write(withPcr ? 0x10 : 0);
                        written++;
                    }
                    if (withPcr) {
                        out.writeBytes(new byte[] {(byte) (pcr >>> 25), (byte) (pcr >>> 17), (byte) (pcr >>> 9), (byte) (pcr >>> 1),
                                (byte) (((pcr & 1) << 7) | 0x7E), 0});
                        written += 6;
                    }
                    for (; written < adaptation; written++) out.write(0xFF);
                }
                out.write(payload, at, take);
                at += take;
                first = false;
            }
        }
    }

    /** CRC-32/MPEG-2 of the first n bytes. */
    static int crc32(byte[] b, int n) {
        int crc = 0xFFFFFFFF;
        for (int i = 0; i < n; i++) {
            crc ^= (b[i] & 0xFF) << 24;
            for (int k = 0; k < 8; k++) crc = (crc & 0x80000000) != 0 ? (crc << 1) ^ 0x04C11DB7 : crc << 1;
        }
        return crc;
    }

    /** A bit writer, most significant bit first, with Exp-Golomb codes. */
    private static final class Bits {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private int current, count;

        Bits u(int bits, long value) {
            for (int i = bits - 1; i >= 0; i--) {
                current = (current << 1) | (int) ((value >>> i) & 1);
                if (++count == 8) {
                    out.write(current);
                    current = 0;
                    count = 0;
                }
            }
            return this;
        }

        Bits ue(int value) {
            int v = value + 1, len = 32 - Integer.numberOfLeadingZeros(v);
            return u(len - 1, 0).u(len, v);
        }

        Bits se(int value) {
            return ue(value <= 0 ? -2 * value : 2 * value - 1);
        }

        Bits align() {
            while (count != 0) u(1, 0);
            return this;
        }

        Bits trailing() {
            return u(1, 1).align();
        }

        byte[] bytes() {
            return out.toByteArray();
        }
    }
}
