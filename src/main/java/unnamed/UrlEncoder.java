package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

/**
 * Static helper that URL-encodes strings.
 */
public final class UrlEncoder { // This class is used only as a static helper.
    // characters that are passed through without percent-encoding
    private static boolean[] safeChars;

    /**
     * This is filled on the first call from microedition.encoding. A missing or blank value
     * becomes UTF-8.
     */
    private static String defaultEncoding = ""; // fallback when the requested encoding is unsupported

    /**
     * True means the table is not built yet. The first encode call builds it and sets this to
     * false.
     */
    private static boolean firstCall = true; // to facilitate the construction of the look-up table only once.

    private UrlEncoder() {
    }

    /**
     * Tests whether a given character is an ASCII letter
     *
     * @param c a character
     * @return true if <code>c</code> is an ASCII letter
     */
    private static boolean isAsciiLetter(char c) {
        return ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'));
    }

    /**
     * Returns the hexadecimal character corresponding to a nibble
     * (four bits).
     *
     * @param nibble     a nibble (0-15)
     * @param dummyRadix a dummy radix. Only 16 is supported
     * @return A hexadecimal character corresponding to <code>nibble</code>.
     */
    private static char toHexDigit(int nibble, int dummyRadix) {

        char digit = 0;

        // An out-of-range input returns '\0'. The callers mask the value to 0 to 15 first.
        if (nibble >= 16 || nibble < 0) {
            // Return NULL character for all invalid inputs
            return digit;
        }

        if (nibble < 10) {
            digit = (char)('0' + nibble);
        } else if (nibble >= 10 && nibble < 16) {
            digit = (char)('a' + nibble - 10);
        }
        return digit;
    }

    /**
     * URL-encodes s as UTF-8, the encoding the request bodies use.
     */
    public static String urlEncode(String s) {
        return encode(s, "UTF-8");
    }

    /**
     * Generates and returns an URL encoded string using the provided encoding.
     *
     * @param stringToBeEncoded the string to be URL encoded
     * @param encoding          the encoding table
     * @return the URL encoded string
     */
    public static String encode(String stringToBeEncoded,
                                String encoding) {

        if (firstCall) {
            firstCall = false;

            // one flag per 8-bit character code
            safeChars = new boolean[256];

            // 'a' - 'z'
            for (int i = 'a'; i <= 'z'; i++) {
                safeChars[i] = true;
            }

            // 'A' - 'Z'
            for (int i = 'A'; i <= 'Z'; i++) {
                safeChars[i] = true;
            }

            // '0' - '9'
            for (int i = '0'; i <= '9'; i++) {
                safeChars[i] = true;
            }
            // ' '
            safeChars[' '] = true;

            // '-'
            safeChars['-'] = true;

            // '_'
            safeChars['_'] = true;

            // '.'
            safeChars['.'] = true;

            // '*'
            safeChars['*'] = true;

            defaultEncoding = System.getProperty("microedition.encoding");

            if (defaultEncoding == null) {
                defaultEncoding = "UTF-8";
            } else if (defaultEncoding.trim().length() == 0) {
                defaultEncoding = "UTF-8";
            }
        }

        boolean needEncoding = false;

        boolean predIsNotEncoded = false; // preceding character is not encoded ?

        StringBuffer buf = new StringBuffer(stringToBeEncoded.length());

        ByteArrayOutputStream bos = new ByteArrayOutputStream(10);

        OutputStreamWriter osw = null;

        try {
            // An unsupported encoding name falls back to the platform encoding.
            osw = new OutputStreamWriter(bos, encoding);
        } catch (UnsupportedEncodingException ex) {
            try { // fall back to the platform encoding
                osw = new OutputStreamWriter(bos, defaultEncoding);
                encoding = defaultEncoding;
            } catch (UnsupportedEncodingException ex1) {
            }
        }

        // Each character needs to be encoded
        for (int i = 0; i < stringToBeEncoded.length(); i++) {
            int c = stringToBeEncoded.charAt(i);
            // The c >= 256 test must come before the array lookup, or a wider char would overrun
            // safeChars.
            if ((c >= 256) || !safeChars[c]) { // non-Latin-1 character OR character that must be encoded

                try {
                    if (predIsNotEncoded) {
                        // start a fresh writer after a run of unencoded characters
                        osw = new OutputStreamWriter(bos, encoding);
                        predIsNotEncoded = false;
                    }
                    if (osw != null) {
                        osw.write(c);
                    }
                    // A high surrogate followed by a low surrogate is written as one pair
                    if ((c >= 0xD800) && (c <= 0xDBFF)) {
                        if (((i + 1) < stringToBeEncoded.length()) &&
                                (stringToBeEncoded.charAt(i + 1) >= 0xDC00) &&
                                (stringToBeEncoded.charAt(i + 1) <= 0xDFFF)) {
                            osw.write(stringToBeEncoded.charAt(i + 1));
                            i++;
                        }
                    }
                    osw.flush();
                } catch (IOException e) {
                    // skip a character that cannot be encoded
                    bos.reset();
                    continue;
                }

                byte[] encodedBytes = bos.toByteArray();

                // Each byte becomes %XY. For example, é in UTF-8 is C3 A9, which becomes "%C3%A9".
                for (int j = 0; j < encodedBytes.length; j++) {
                    buf.append('%'); // Escape character

                    // Converting each byte in the buffer
                    char ch = toHexDigit(((encodedBytes[j] >> 4) & 0xF), 16);

                    // Converting the Byte to upper case Hex Representation
                    if (isAsciiLetter(ch)) {
                        // toHexDigit returns lowercase letters, so subtracting 32 makes them
                        // uppercase. Digits are not letters and stay as they are.
                        ch -= 32; // 'a' - 'A' = 32
                    }

                    buf.append(ch);

                    ch = toHexDigit((encodedBytes[j] & 0x0F), 16);

                    if (isAsciiLetter(ch)) {
                        ch -= 32;
                    }

                    buf.append(ch);
                }

                bos.reset();

                needEncoding = true;
            } else {

                // Character doesn't need to be encoded
                // a space becomes '+'
                if (c == ' ') {
                    c = '+';
                    needEncoding = true;
                }

                buf.append((char) c);

                predIsNotEncoded = true; // Set the indicator
            }
        }

        // When no character was escaped and no space was replaced, the input string itself is
        // returned.
        if (needEncoding) {
            return (buf.toString());
        } else {
            return stringToBeEncoded;
        }
    }
}
