/*
 * Part of the OA backend stand-in (see Server): headquarters, their departments and people.
 */
package oaserver;

class Depts {

    static void register(Server s) {
    }
}
