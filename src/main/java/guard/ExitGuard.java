package guard;

/**
 * Placeholder target type for the exit actions; it has no members.
 */
public final class ExitGuard {
}
