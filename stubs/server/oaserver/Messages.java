/*
 * Part of the OA backend stand-in (see Server): groups, searches, system notices and the chat side of messages.
 */
package oaserver;

class Messages {

    static void register(Server s) {
    }
}
