/*
 * Prints n generated lowercase words, each beside its Crypt.crypt result, using letter frequencies
 * from LetterTripleTable. The opening three letters are one triple drawn with a weight
 * proportional to its table entry, and each later letter is drawn from the entries that continue
 * the previous two letters. Every word has at least three letters even when length is smaller, and
 * it ends early when no triple continues its last pair.
 */
package com.daltevex.util.password;

import java.security.SecureRandom;
import java.util.Random;

public class Generator {

    public Generator(final int n, final int length) {

        // The first Generator built creates the shared static table; the lookups below all go
        // through static methods of LetterTripleTable.
        if (table == null) {
            table = new LetterTripleTable();
        }

        for (int i = 0; i < n; i++) {
            final StringBuffer buffer = new StringBuffer(length);

            final double d = random.nextDouble();
            // x is drawn uniformly below getChecksum(). The nested loops add getEntry(c1, c2, c3) in order and
            // take the first triple whose running total passes x.
            long x = (long) (d * LetterTripleTable.getChecksum());
            long sum = 0;

            loop:for (int c1 = 0; c1 < 26; c1++)
                for (int c2 = 0; c2 < 26; c2++)
                    for (int c3 = 0; c3 < 26; c3++) {
                        sum += LetterTripleTable.getEntry(c1, c2, c3);
                        if (sum > x) {
                            buffer.append("abcdefghijklmnopqrstuvwxyz".charAt(c1));
                            buffer.append("abcdefghijklmnopqrstuvwxyz".charAt(c2));
                            buffer.append("abcdefghijklmnopqrstuvwxyz".charAt(c3));
                            break loop;
                        }
                    }

            // Each step sums the 26 entries that follow the last two letters, then picks the next
            // letter with the same running-total draw as the opening triple; a zero total ends the
            // word early.
            for (int k = 3; k < length; k++) {
                final int c1 = "abcdefghijklmnopqrstuvwxyz".indexOf(buffer.charAt(k - 2));
                final int c2 = "abcdefghijklmnopqrstuvwxyz".indexOf(buffer.charAt(k - 1));
                long tot = 0;
                for (int letter = 0; letter < 26; letter++) {
                    final int c3 = letter;
                    tot += LetterTripleTable.getEntry(c1, c2, c3);
                }
                if (tot == 0)
                    break;
                x = (long) (random.nextDouble() * tot);
                long sum2 = 0;
                loop:
                for (int letter = 0; letter < 26; letter++) {
                    final int c3 = letter;
                    sum2 += LetterTripleTable.getEntry(c1, c2, c3);
                    if (sum2 > x) {
                        buffer.append("abcdefghijklmnopqrstuvwxyz".charAt(c3));
                        break loop;
                    }
                }
            }

            final String generated = buffer.toString();
            // The finished word is passed to Crypt.crypt together with a fixed literal, and both
            // are printed on one line.
            final String crypted = Crypt.crypt("fuckmacosx", generated);

            System.out.println(generated + ", " + crypted);
        }
    }

    public static void main(final String[] args) {
        // Expects the number of words and the word length as the first two arguments.
        new Generator(Integer.valueOf(args[0]), Integer.valueOf(args[1]));
    }

    private Random random = new SecureRandom();
    static private LetterTripleTable table = null;
}
