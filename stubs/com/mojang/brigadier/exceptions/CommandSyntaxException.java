// Stand-in for Brigadier's CommandSyntaxException: typed input that the command tree refuses, with the reason.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
