/*
 * Part of the OA backend stand-in (see Server): the contacts tab and the people, departments and profiles of the company.
 */
package oaserver;

class Contacts {

    static void register(Server s) {
    }
}
