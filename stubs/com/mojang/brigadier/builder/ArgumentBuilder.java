// Stand-in for Brigadier's ArgumentBuilder: a node of the command tree with its children and the command it runs.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    private Command<S> command;
    private Predicate<S> requirement = source -> true;

    protected abstract T getThis();

    /** Reads this node's word from the input, or throws when the input does not fit it. */
    public abstract void parse(StringReader reader, Map<String, Object> arguments) throws CommandSyntaxException;

    public T then(ArgumentBuilder<S, ?> argument) {
        children.add(argument);
        return getThis();
    }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return getThis();
    }

    public boolean canUse(S source) {
        return requirement.test(source);
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    /** Runs this node's command where the input ends, else hands the rest to its children. */
    public int executeRest(StringReader reader, Map<String, Object> arguments, CommandContext<S> context) throws CommandSyntaxException {
        reader.skipWhitespace();
        if (reader.canRead()) return CommandDispatcher.dispatch(children, reader, arguments, context);
        if (command == null) throw new CommandSyntaxException("Unknown or incomplete command at position " + reader.getCursor());
        return command.run(context);
    }
}
