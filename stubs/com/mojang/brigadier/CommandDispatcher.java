// Stand-in for Brigadier's CommandDispatcher: holds the registered command trees and runs a typed line against them.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    /** Parses the line (without its leading slash) and returns what the command of the node where it ends returns. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        return dispatch(roots, new StringReader(input.strip()), arguments, new CommandContext<>(source, arguments));
    }

    /** The first node that the source may use and that reads the next word takes the rest of the input; its errors are not retried. */
    public static <S> int dispatch(List<ArgumentBuilder<S, ?>> nodes, StringReader reader, Map<String, Object> arguments,
                                   CommandContext<S> context) throws CommandSyntaxException {
        CommandSyntaxException error = new CommandSyntaxException("Unknown or incomplete command at position " + reader.getCursor());
        int start = reader.getCursor();
        for (ArgumentBuilder<S, ?> node : nodes) {
            if (!node.canUse(context.getSource())) continue;
            try {
                node.parse(reader, arguments);
            } catch (CommandSyntaxException e) {
                error = e;
                reader.setCursor(start);
                continue;
            }
            return node.executeRest(reader, arguments, context);
        }
        throw error;
    }
}
