/*
 * Part of the OA backend stand-in (see Server): the mine tab: profile, company switch, feedback and collections.
 */
package oaserver;

class Mine {

    static void register(Server s) {
    }
}
