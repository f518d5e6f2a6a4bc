/*
 * Plain mutable flag holder; a new instance starts unlocked, because a boolean field defaults to
 * false.
 */
package ui;

/**
 * Set while a page JavaScript alert is up, so losing window focus to it is not treated as leaving
 * the exam.
 */
public final class LockState {
   public boolean locked;
}
