/*
 * Part of the OA backend stand-in (see Server): video classes, videos, comments, praises and play records.
 */
package oaserver;

class Videos {

    static void register(Server s) {
    }
}
