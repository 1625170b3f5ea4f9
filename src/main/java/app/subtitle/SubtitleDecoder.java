/*
 * Decodes a metadata sample in one of two ways, chosen by mode. Mode 0 reads a binary section,
 * walks each entry's descriptor loop, joins a URL base and a path from two descriptor kinds, and
 * returns ControlUrlEntry items, or null when none are complete. Every other mode reads the whole
 * buffer as one EventMessage.
 */
package app.subtitle;

import bits.BitReader;

import bytes.ByteReader;

import com.bumptech.glide.e_2;

import events.EventMessage;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import metadata.Metadata;
import metadata.MetadataBuffer;
import metadata.MetadataEntry;

import text.Charsets;

public final class SubtitleDecoder extends e_2 {

    public final int mode;

    /**
     * Reads two strings and then two longs, and copies the bytes from the current position to the
     * limit as the payload; if no bytes remain, the payload is an empty array.
     */
    public static EventMessage readEventMessage(ByteReader reader) {
        String key = reader.readString();
        Objects.requireNonNull(key);
        String value = reader.readString();
        Objects.requireNonNull(value);
        long first = reader.readLong();
        long second = reader.readLong();
        byte[] payload = Arrays.copyOfRange(reader.data, reader.position, reader.limit);
        return new EventMessage(key, value, first, second, payload);
    }

    @Override
    public final Metadata g(MetadataBuffer buffer, ByteBuffer byteBuffer) {
        switch (this.mode) {
            case 0:
                // Only tables with id 116 are parsed
                byte tableId = byteBuffer.get();
                if (tableId != 116) {
                    return null;
                }
                BitReader reader = new BitReader(byteBuffer.array(), byteBuffer.limit());
                reader.skipBits(12);
                int sectionLength = reader.readBits(12);
                // The end is the position after the length field plus sectionLength, minus 4
                // trailing bytes; position 3 and length 100 give 99.
                int sectionEnd = reader.getBytePosition() + sectionLength - 4;
                reader.skipBits(44);
                int commonDescriptorsLength = reader.readBits(12);
                reader.skipBytes(commonDescriptorsLength);
                reader.skipBits(16);
                ArrayList arrayList = new ArrayList();
                // Each pass reads one entry: 48 skipped bits, an 8-bit control code, 4 skipped
                // bits and a 12-bit descriptor block length.
                while (reader.getBytePosition() < sectionEnd) {
                    reader.skipBits(48);
                    int controlCode = reader.readBits(8);
                    reader.skipBits(4);
                    int descriptorsLength = reader.readBits(12);
                    int descriptorsEnd = reader.getBytePosition() + descriptorsLength;
                    String urlBase = null;
                    String urlPath = null;
                    while (reader.getBytePosition() < descriptorsEnd) {
                        int descriptorTag = reader.readBits(8);
                        int descriptorLength = reader.readBits(8);
                        int descriptorEnd = reader.getBytePosition() + descriptorLength;
                        // Tag 2 with protocol 3 supplies the base, and tag 21 supplies the path as
                        // raw bytes; other tags are skipped.
                        if (descriptorTag == 2) {
                            int protocolId = reader.readBits(16);
                            reader.skipBits(8);
                            if (protocolId == 3) {
                                // Each later base overwrites urlBase, and its extension strings
                                // are skipped by their 8-bit lengths.
                                while (reader.getBytePosition() < descriptorEnd) {
                                    int urlBaseLength = reader.readBits(8);
                                    Charset charset = Charsets.DEFAULT;
                                    byte[] urlBaseBytes = new byte[urlBaseLength];
                                    reader.readBytes(urlBaseBytes, urlBaseLength);
                                    urlBase = new String(urlBaseBytes, charset);
                                    int extensionCount = reader.readBits(8);
                                    for (int i = 0; i < extensionCount; i++) {
                                        reader.skipBytes(reader.readBits(8));
                                    }
                                }
                            }
                        } else if (descriptorTag == 21) {
                            Charset charset = Charsets.DEFAULT;
                            byte[] urlPathBytes = new byte[descriptorLength];
                            reader.readBytes(urlPathBytes, descriptorLength);
                            urlPath = new String(urlPathBytes, charset);
                        }
                        // Seeking to the recorded end keeps the walk aligned when fields were only
                        // partly read; setPosition takes bits, hence the times 8.
                        reader.setPosition(descriptorEnd * 8);
                    }
                    reader.setPosition(descriptorsEnd * 8);
                    // An entry is emitted only when both parts were found; base "b/" and path "p"
                    // give "b/p".
                    if (urlBase != null && urlPath != null) {
                        String url = urlBase.concat(urlPath);
                        arrayList.add(new ControlUrlEntry(controlCode, url));
                    }
                }
                if (!arrayList.isEmpty()) {
                    return new Metadata(arrayList);
                }
                return null;
            default:
                MetadataEntry[] entries = {readEventMessage(new ByteReader(byteBuffer.array(), byteBuffer.limit()))};
                return new Metadata(entries);
        }
    }

    public SubtitleDecoder(int mode) {
        this.mode = mode;
    }
}
