/*
 * Part of the OA backend stand-in (see Server): the forum: sections, posts, comments and praises.
 */
package oaserver;

class Forum {

    static void register(Server s) {
    }
}
