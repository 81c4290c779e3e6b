// Stand-in for Brigadier's StringReader: a cursor over the typed line that reads it word by word.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Function;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public int getCursor() { return cursor; }
    public void setCursor(int cursor) { this.cursor = cursor; }

    public boolean canRead() {
        return cursor < string.length();
    }

    public void skipWhitespace() {
        while (canRead() && Character.isWhitespace(string.charAt(cursor))) cursor++;
    }

    /** A word up to the next space, or a "quoted phrase". */
    public String readString() throws CommandSyntaxException {
        // This stub takes any characters up to whitespace and only double-quoted phrases without
        // escapes; Brigadier also takes single quotes and escapes, and limits unquoted words to
        // letters, digits and _-.+.
        if (canRead() && string.charAt(cursor) == '"') {
            int end = string.indexOf('"', cursor + 1);
            if (end < 0) throw new CommandSyntaxException("Unclosed quoted string at position " + cursor);
            String phrase = string.substring(cursor + 1, end);
            cursor = end + 1;
            return phrase;
        }
        int start = cursor;
        while (canRead() && !Character.isWhitespace(string.charAt(cursor))) cursor++;
        if (start == cursor) throw new CommandSyntaxException("Expected a value at position " + start);
        return string.substring(start, cursor);
    }

    public int readInt() throws CommandSyntaxException {
        return readNumber(Integer::valueOf, "integer");
    }

    public double readDouble() throws CommandSyntaxException {
        return readNumber(Double::valueOf, "double");
    }

    private <T> T readNumber(Function<String, T> parse, String kind) throws CommandSyntaxException {
        String word = readString();
        try {
            return parse.apply(word);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Invalid " + kind + " '" + word + "'");
        }
    }
}
