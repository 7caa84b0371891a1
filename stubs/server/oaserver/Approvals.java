/*
 * Part of the OA backend stand-in (see Server): the work desk, approval templates and the approval flow.
 */
package oaserver;

class Approvals {

    static void register(Server s) {
    }
}
