/*
 * Stand-in for the Bmob update SDK's answer (not the real SDK): the app only passes it on.
 */
package cn.bmob.v3.update;

public class UpdateResponse {
}
