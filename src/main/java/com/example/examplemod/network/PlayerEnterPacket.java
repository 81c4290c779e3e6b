/*
 * Declares an empty packet class with no fields or methods.
 */
package com.example.examplemod.network;

public class PlayerEnterPacket {
}
