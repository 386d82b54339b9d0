// Stand-in for the crash reporter's Kit: a part that Fabric starts.
package io.fabric.sdk.android;

/**
 * Has an empty body here, while Fabric's Kit declares abstract methods that each kit implements.
 */
public abstract class Kit {
}
