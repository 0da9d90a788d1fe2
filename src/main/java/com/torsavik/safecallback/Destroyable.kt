/*
 * Declares one query that lets implementers report whether they are destroyed.
 */
package com.torsavik.safecallback

interface Destroyable {
    /**
     * The interface holds no state; each implementer supplies the answer.
     */
    fun alreadyDestroyed() :Boolean

}
