package app.inject;

/**
 * The default unqualified qualifier.
 */
public @interface DefaultQualifier {}
