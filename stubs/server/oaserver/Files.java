/*
 * Part of the OA backend stand-in (see Server): uploads (Qiniu's form upload), stored files and their addresses.
 */
package oaserver;

class Files {

    static void register(Server s) {
    }
}
