// Stand-in for Brigadier's ArgumentType: parses one argument value from the front of the input.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Brigadier's own parse takes a StringReader, not a StringBuilder.
 */
public interface ArgumentType<T> {
    // Reads a value off the front of input, deleting what it used.
    T parse(StringBuilder input) throws CommandSyntaxException;
}
