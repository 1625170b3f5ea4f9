/*
 * Pairs a qualifier class with a type class so the pair can serve as a hash key. Two keys are
 * equal only when the other object's class is exactly QualifiedKey and both type and qualifier are
 * equal. of(type) fills in DefaultQualifier, which toString leaves out, printing only the type
 * name.
 */
package app.inject;

public final class QualifiedKey {

  public final Class qualifier;

  public final Class type;

  public QualifiedKey(Class qualifier, Class type) {
    this.qualifier = qualifier;
    this.type = type;
  }

  public static QualifiedKey of(Class type) {
    return new QualifiedKey(DefaultQualifier.class, type);
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o != null) {
      Class cls = o.getClass();
      if (QualifiedKey.class == cls) {
        QualifiedKey other = (QualifiedKey) o;
        if (!type.equals(other.type)) {
          return false;
        }
        return qualifier.equals(other.qualifier);
      }
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Example: type hash 7 and qualifier hash 3 give 7 * 31 + 3 = 220.
    int result = type.hashCode() * 31;
    return qualifier.hashCode() + result;
  }

  @Override
  public final String toString() {
    Class type = this.type;
    Class qualifier = this.qualifier;
    if (qualifier == DefaultQualifier.class) {
      return type.getName();
    }
    return "@" + qualifier.getName() + ' ' + type.getName();
  }
}
