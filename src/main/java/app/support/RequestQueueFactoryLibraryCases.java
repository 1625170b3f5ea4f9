package app.support;

import app.assets.AssetReader;
import app.core.CacheDispatcher;
import app.core.NetworkDispatcher;
import app.core.RequestQueue;
import app.db.DatabaseRefHolder;
import app.db.DatabaseWrapper;
import app.http.HttpStack;
import app.lang.Preconditions;
import app.media.MediaUtil;
import app.net.AccountManager;
import app.toolbox.DefaultHttpStack;
import app.toolbox.RequestCache;
import app.util.ints.array;
import app.widget.DrawableManager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import io.sentry.S_2;
import io.sentry.l0_2;
import io.sentry.x_2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * Abstract members describe offset and drag behaviour for subclasses; the static helpers use no
 * instance state.
 */
// Library bodies that R8 had merged into RequestQueueFactory; nothing of the app reaches them. Left out of the build.
abstract class RequestQueueFactoryLibraryCases {

  public void initGlide(Context context, com.bumptech.glide.c_2 glide, com.bumptech.glide.p_2 registry) {}

  public abstract void setDraggable(boolean isDraggable);

  public abstract boolean onFlingView(View target, float speed);

  public void onStateChanged(boolean isScrolling) {}

  public abstract void resetOffset();

  public void onCleanup() {}

  public abstract void applyTopOffset(ViewGroup.MarginLayoutParams lp, int value);

  public abstract void applyOffsetRange(ViewGroup.MarginLayoutParams lp, int min, int max);

  public abstract int getTopMargin(ViewGroup.MarginLayoutParams lp);

  public abstract boolean shouldSnap(float velocity);

  public abstract float getFraction(int height);

  public abstract boolean isDraggable();

  public abstract boolean canDrag(View child);

  public abstract int getBottomMargin(ViewGroup.MarginLayoutParams lp);

  public abstract int getMinOffset();

  public abstract int getMaxOffset();

  public abstract int getCurrentOffset();

  public abstract int getViewOffset(View view);

  public abstract boolean canSettle(float velocityX, float velocityY);

  public abstract int getTopBound();

  public abstract int getScrollRange(CoordinatorLayout parent);

  public abstract int getTopInset();

  public void onReset() {}

  /**
   * Converts every argument to a string in place, so the caller's array is modified. A toString()
   * failure is logged and replaced by "<Class@hash threw ExceptionClass>" rather than propagated.
   */
  public static String lenientFormat(String template, Object... args) {
    // argIndex is shared by the substitution loop and the bracket list, so after the loop it marks
    // the first unused argument.
    int argIndex = 0;
    for (int i = 0; i < args.length; ++i) {
      Object arg = args[i];
      if (arg == null) {
        arg = "null";
      } else {
        try {
          arg = arg.toString();
        } catch (Exception e) {
          String className = arg.getClass().getName();
          String hash = Integer.toHexString(System.identityHashCode(arg));
          // The capacity is a size hint only. The +1 is for the '@'.
          int capacity = String.valueOf(hash).length() + className.length() + 1;
          String objectToString = new StringBuilder(capacity).append(className).append('@').append(hash).toString();
          Logger logger = Logger.getLogger("com.google.common.base.Strings");
          Level level = Level.WARNING;
          String described = String.valueOf(objectToString);
          logger.log(level,
              described.length() != 0 ? "Exception during lenientFormat for ".concat(described)
              : new String("Exception during lenientFormat for "), e);
          String exceptionName = e.getClass().getName();
          // The +9 covers '<', " threw " (7 characters) and '>'.
          int errorCapacity = exceptionName.length() + String.valueOf(objectToString).length() + 9;
          arg = new StringBuilder(errorCapacity).append("<").append(objectToString).append(" threw ")
              .append(exceptionName).append(">").toString();
        }
      }
      args[i] = arg;
    }

    // The capacity is only a size hint; 16 characters per argument is an estimate.
    StringBuilder builder = new StringBuilder(args.length * 16 + template.length());
    int templateStart = 0;
    // Placeholders with no argument left stay as a literal "%s" in the output.
    for (; argIndex < args.length; ++argIndex) {
      // The search resumes after the previous placeholder, so text already copied is not scanned
      // again.
      int placeholderStart = template.indexOf("%s", templateStart);
      if (placeholderStart == -1) {
        break;
      }
      builder.append(template, templateStart, placeholderStart);
      builder.append(args[argIndex]);
      // This skips the two characters of "%s".
      templateStart = placeholderStart + 2;
    }
    builder.append(template, templateStart, template.length());

    // arguments without a placeholder are appended in square brackets
    if (argIndex < args.length) {
      // For example, ("x=%s", 1, 2) gives "x=1 [2]", and ("x", 1, 2) gives "x [1, 2]".
      builder.append(" [");
      builder.append(args[argIndex]);
      for (int i = argIndex + 1; i < args.length; ++i) {
        builder.append(", ");
        builder.append(args[i]);
      }
      builder.append(']');
    }
    return builder.toString();
  }

  public static Drawable getDrawableCompat(Context context, int resId) {
    return DrawableManager.get().getDrawable(context, resId);
  }

  public static int clampInt(int value, int min, int max) {
    // This assumes min <= max. For (5, 10, 3) it returns 10, because the min test comes first.
    return value < min ? min : (value > max ? max : value);
  }

  /**
   * Optional keys are written only when their value is present; empty tags, breadcrumbs and extra
   * are also skipped. "contexts" is always written.
   */
  public static void writeEvent(l0_2 event, S_2 writer, x_2 logger) throws IOException {
    // Each key is written just before its value, so a skipped field leaves no key without a value.
    if (event.a != null) {
      writer.Z("event_id");
      writer.a0(logger, event.a);
    }

    writer.Z("contexts");
    writer.a0(logger, event.b);
    if (event.c != null) {
      writer.Z("sdk");
      writer.a0(logger, event.c);
    }

    if (event.d != null) {
      writer.Z("request");
      writer.a0(logger, event.d);
    }

    if (event.e != null && !event.e.isEmpty()) {
      writer.Z("tags");
      writer.a0(logger, event.e);
    }

    if (event.f != null) {
      writer.Z("release");
      // Plain string fields use W. Structured values go through a0 together with the logger.
      writer.W(event.f);
    }

    if (event.g != null) {
      writer.Z("environment");
      writer.W(event.g);
    }

    if (event.h != null) {
      writer.Z("platform");
      writer.W(event.h);
    }

    if (event.i != null) {
      writer.Z("user");
      writer.a0(logger, event.i);
    }

    if (event.k != null) {
      writer.Z("server_name");
      writer.W(event.k);
    }

    if (event.l != null) {
      writer.Z("dist");
      writer.W(event.l);
    }

    if (event.m != null && !event.m.isEmpty()) {
      writer.Z("breadcrumbs");
      writer.a0(logger, event.m);
    }

    if (event.n != null) {
      writer.Z("debug_meta");
      writer.a0(logger, event.n);
    }

    if (event.o != null && !event.o.isEmpty()) {
      writer.Z("extra");
      writer.a0(logger, event.o);
    }
  }

  /**
   * Searches the half-open range [start, end) and returns -1 when the range is empty or has no
   * match.
   */
  public static int indexOfInRange(int target, int start, int end, int[] values) {
    while (start < end) {
      if (values[start] == target) {
        return start;
      }

      ++start;
    }

    return -1;
  }

  /**
   * Null or missing paths count as success. Deletion stops at the first child that fails and
   * returns false, leaving the remaining children and the directory in place.
   */
  public static boolean deleteRecursively(File fileOrDirectory) {
    boolean result = false;
    if (fileOrDirectory != null && fileOrDirectory.exists()) {
      File[] children;
      if (fileOrDirectory.isFile()) {
        result = fileOrDirectory.delete();
      } else {
        children = fileOrDirectory.listFiles();
        if (children != null) {
          int index = 0;

          while (true) {
            if (index >= children.length) {
              // The directory itself is deleted only after every child succeeded. An empty
              // directory reaches this point directly.
              result = fileOrDirectory.delete();
              break;
            }

            if (!deleteRecursively(children[index])) {
              break;
            }

            ++index;
          }
        } else {
          // When listFiles returns null, the directory is left in place and true is returned.
          result = true;
        }
      }
    } else {
      result = true;
    }

    return result;
  }

  /**
   * Clamps value into [min, 1073741823] and throws when min exceeds that upper bound. Examples:
   * (5, 10) gives 10, and (2000000000, 0) gives 1073741823.
   */
  public static int clampToMax(int value, int min) {
    boolean withinMax = true;
    if (min > 1073741823) {
      throw new IllegalArgumentException(lenientFormat("min (%s) must be less than or equal to max (%s)", new Object[]{min, 1073741823}));
    } else {
      int result;
      label33: {
        // A value in [min, 1073741823) is returned unchanged. Otherwise max(value, min) is taken
        // and then capped at 1073741823.
        if (min <= value) {
          result = value;
          if (value < 1073741823) {
            break label33;
          }
        }

        result = Math.max(value, min);
      }

      if (result > 1073741823) {
        withinMax = false;
      }

      if (withinMax) {
        value = result;
      } else {
        value = 1073741823;
      }

      return value;
    }
  }

  /**
   * Each element must be a non-null Byte. Other types fail the cast, and a null fails on unboxing.
   */
  public static byte[] toByteArray(List list) {
    byte[] bytes = new byte[list.size()];

    for (int index = 0; index < bytes.length; ++index) {
      bytes[index] = (Byte) list.get(index);
    }

    return bytes;
  }

  public static TypedValue resolveThemeAttr(Context context, int attrRes) {
    TypedValue value = new TypedValue();
    // With resolveRefs true, references are followed to the final value. A null return means the
    // attribute is unresolved.
    return context.getTheme().resolveAttribute(attrRes, value, true) ? value : null;
  }

  /**
   * Returns the fallback when the attribute is unresolved or not a boolean. Otherwise any non-zero
   * data means true.
   */
  public static boolean resolveBooleanAttr(Context context, int attrRes, boolean fallback) {
    boolean result;
    TypedValue value;
    label27: {
      value = resolveThemeAttr(context, attrRes);
      // type 18 is TypedValue.TYPE_INT_BOOLEAN
      if (value != null && value.type == 18) {
        if (value.data != 0) {
          result = true;
          break label27;
        }
      } else {
        result = fallback;
        break label27;
      }

      result = false;
    }

    return result;
  }

  /**
   * start is the position just after the placeholder length int from beginHeader. The method steps
   * back 4 bytes to overwrite that placeholder with the payload byte count, then restores the
   * position so later writes append.
   */
  public static void finishHeader(int start, Parcel dest) {
    // For example, with start 8 and 12 payload bytes, end is 20, 12 is written at position 4, and
    // the position returns to 20.
    int end = dest.dataPosition();
    int size = end - start;
    dest.setDataPosition(start - 4);
    dest.writeInt(size);
    dest.setDataPosition(end);
  }

  /**
   * A null binder writes nothing, so the field is absent.
   */
  public static void writeBinder(Parcel parcel, int id, IBinder binder) {
    if (binder != null) {
      int start = beginHeader(id, parcel);
      parcel.writeStrongBinder(binder);
      finishHeader(start, parcel);
    }
  }

  public static TypedValue requireThemeAttr(Context context, String callerName, int attrRes) {
    TypedValue value = resolveThemeAttr(context, attrRes);
    if (value != null) {
      return value;
    } else {
      // This throws instead of returning null as resolveThemeAttr does, naming the caller and the
      // attribute resource.
      throw new IllegalArgumentException(String.format("%1$s requires a value for the %2$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).", callerName, context.getResources().getResourceName(attrRes)));
    }
  }

  /**
   * When writeNull is set, a null array writes a header with size 0. Without it, a null array is
   * omitted entirely.
   */
  public static void writeIntArray(Parcel parcel, int id, int[] values, boolean writeNull) {
    if (values != null) {
      int start = beginHeader(id, parcel);
      parcel.writeIntArray(values);
      finishHeader(start, parcel);
    } else if (writeNull) {
      // A header with size 0 is the whole null marker, and no payload follows it.
      writeHeader(parcel, id, 0);
    }

  }

  /**
   * Compares array[offset, offset + length) element by element with the list. A length mismatch
   * returns false immediately.
   */
  public static boolean rangeEquals(Object[] array, int offset, int length, List other) {
    boolean result;
    if (length == other.size()) {
      int end = length + offset;
      int index = offset;

      while (true) {
        if (index >= end) {
          result = true;
          break;
        }

        if (!Preconditions.areEqual(array[index], other.get(index - offset))) {
          result = false;
          break;
        }

        ++index;
      }
    } else {
      result = false;
    }

    return result;
  }

  public static String readFile(File file) throws IOException {
    if (file.exists() && file.isFile() && file.canRead()) {
      StringBuilder sb = new StringBuilder();
      try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
        // The first line is added without a separator, so lines are joined by "\n" with no
        // trailing newline. An empty file gives "".
        String line = reader.readLine();
        if (line != null) {
          sb.append(line);
        }
        while ((line = reader.readLine()) != null) {
          sb.append("\n");
          sb.append(line);
        }
      }
      return sb.toString();
    } else {
      // A missing, non-regular or unreadable file returns null rather than throwing.
      return null;
    }
  }

  /**
   * Fixed-size fields carry their size (4 or 8) in the upper 16 bits of one header int, with no
   * separate length word.
   */
  public static void writeBooleanField(Parcel parcel, int id, Boolean value) {
    if (value != null) {
      writeHeader(parcel, id, 4);
      // true is stored as 1 and false as 0, in a full 4-byte int to match the declared size.
      parcel.writeInt(value ? 1 : 0);
    }

  }

  public static void writeByteArray(Parcel parcel, int id, byte[] bytes, boolean writeNull) {
    if (bytes != null) {
      int start = beginHeader(id, parcel);
      parcel.writeByteArray(bytes);
      finishHeader(start, parcel);
    } else if (writeNull) {
      writeHeader(parcel, id, 0);
    }

  }

  public static void writeBundle(Parcel parcel, int id, Bundle bundle, boolean writeNull) {
    if (bundle != null) {
      int start = beginHeader(id, parcel);
      parcel.writeBundle(bundle);
      finishHeader(start, parcel);
    } else if (writeNull) {
      writeHeader(parcel, id, 0);
    }

  }

  public static void writeString(Parcel parcel, int id, String value, boolean writeNull) {
    if (value != null) {
      int start = beginHeader(id, parcel);
      parcel.writeString(value);
      finishHeader(start, parcel);
    } else if (writeNull) {
      writeHeader(parcel, id, 0);
    }

  }

  public static void writeLongField(Parcel parcel, int id, Long value) {
    if (value != null) {
      writeHeader(parcel, id, 8);
      parcel.writeLong((long) value);
    }

  }

  public static void writeParcelable(Parcel parcel, int id, Parcelable value, int flags, boolean writeNull) {
    if (value != null) {
      int start = beginHeader(id, parcel);
      value.writeToParcel(parcel, flags);
      finishHeader(start, parcel);
    } else if (writeNull) {
      writeHeader(parcel, id, 0);
    }

  }

  /**
   * Setting the upper 16 bits to all ones marks a header whose length follows as a separate int.
   * That int is written as 0 here and later patched by finishHeader.
   */
  public static int beginHeader(int id, Parcel parcel) {
    parcel.writeInt(id | -65536);
    parcel.writeInt(0);
    // The returned position is where the payload starts. finishHeader steps back 4 bytes from it
    // to reach the length word.
    return parcel.dataPosition();
  }

  /**
   * fits is false when the cast truncates. For example, 2147483648L becomes -2147483648.
   */
  public static int checkedToInt(long value) {
    int result = (int) value;
    boolean fits;
    if (result == value) {
      fits = true;
    } else {
      fits = false;
    }

    AssetReader.checkArgument(value, "Out of range: %s", fits);
    return result;
  }

  /**
   * The fast path copies only the [start, end) slice of the backing values. Otherwise each element
   * is unboxed, and a null element throws NullPointerException.
   */
  public static int[] toIntArray(Collection collection) {
    if (collection instanceof array) {
      array list = (array) collection;
      int start = list.start;
      int end = list.end;
      return Arrays.copyOfRange(list.values, start, end);
    } else {
      Object[] boxed = collection.toArray();
      int[] result = new int[boxed.length];

      for (int index = 0; index < result.length; ++index) {
        // Any Number is accepted and narrowed by intValue, so a Long above Integer.MAX_VALUE wraps
        // instead of failing.
        result[index] = ((Number) Objects.requireNonNull(boxed[index])).intValue();
      }

      return result;
    }
  }

  public static void writeDoubleField(Parcel parcel, int id, Double value) {
    if (value != null) {
      writeHeader(parcel, id, 8);
      parcel.writeDouble((double) value);
    }

  }

  public static void writeStringArray(Parcel parcel, int id, String[] values, boolean writeNull) {
    if (values != null) {
      int start = beginHeader(id, parcel);
      parcel.writeStringArray(values);
      finishHeader(start, parcel);
    } else if (writeNull) {
      writeHeader(parcel, id, 0);
    }

  }

  public static void writeIntegerField(Parcel parcel, int id, Integer value) {
    if (value != null) {
      writeHeader(parcel, id, 4);
      parcel.writeInt(value);
    }

  }

  /**
   * Layout: header, item count, then for each item either 0 for null, or a size int followed by
   * the item's data.
   */
  public static void writeParcelableArray(Parcel parcel, int id, Parcelable[] values, int flags) {
    if (values != null) {
      int start = beginHeader(id, parcel);
      int count = values.length;
      parcel.writeInt(count);

      for (int index = 0; index < count; ++index) {
        Parcelable item = values[index];
        if (item == null) {
          parcel.writeInt(0);
        } else {
          // placeholder, later overwritten with the item's size
          int sizePosition = parcel.dataPosition();
          // The 1 reserves the size slot and differs from the null marker 0 until the real size
          // replaces it.
          parcel.writeInt(1);
          int dataStart = parcel.dataPosition();
          item.writeToParcel(parcel, flags);
          int dataEnd = parcel.dataPosition();
          parcel.setDataPosition(sizePosition);
          // The size counts only the item's bytes, not the size int itself.
          parcel.writeInt(dataEnd - dataStart);
          parcel.setDataPosition(dataEnd);
        }
      }

      finishHeader(start, parcel);
    }

  }

  public static void writeHeader(Parcel parcel, int id, int size) {
    // id must fit in the low 16 bits and size in the high 16. For example, id 3 with size 4 gives
    // 0x00040003, which is 262147. Larger values overlap or are shifted out.
    parcel.writeInt(id | size << 16);
  }

  /**
   * A null list writes nothing. There is no writeNull option here.
   */
  public static void writeStringList(Parcel parcel, int id, List values) {
    if (values != null) {
      int start = beginHeader(id, parcel);
      parcel.writeStringList(values);
      finishHeader(start, parcel);
    }
  }

  /**
   * Unlike the array variant, items are always written with flags 0.
   */
  public static void writeParcelableList(Parcel parcel, int id, List values, boolean writeNull) {
    if (values != null) {
      int start = beginHeader(id, parcel);
      int count = values.size();
      parcel.writeInt(count);

      for (int index = 0; index < count; ++index) {
        Parcelable item = (Parcelable) values.get(index);
        if (item == null) {
          parcel.writeInt(0);
        } else {
          // placeholder, later overwritten with the item's size
          int sizePosition = parcel.dataPosition();
          // The 1 reserves the size slot and differs from the null marker 0 until the real size
          // replaces it.
          parcel.writeInt(1);
          int dataStart = parcel.dataPosition();
          item.writeToParcel(parcel, 0);
          int dataEnd = parcel.dataPosition();
          parcel.setDataPosition(sizePosition);
          parcel.writeInt(dataEnd - dataStart);
          parcel.setDataPosition(dataEnd);
        }
      }

      finishHeader(start, parcel);
    } else if (writeNull) {
      writeHeader(parcel, id, 0);
    }

  }

  public static final String rangeToString(Object[] array, int offset, int length, Collection thisCollection) {
    // Three characters per element plus the brackets is only an initial size hint.
    StringBuilder builder = new StringBuilder(length * 3 + 2);
    builder.append("[");

    for (int index = 0; index < length; ++index) {
      if (index > 0) {
        builder.append(", ");
      }

      // offset + length must lie within the array. Only the array's own bounds check applies.
      Object item = array[offset + index];
      // Prints a self-reference as text instead of calling its toString again, which would
      // recurse.
      if (item == thisCollection) {
        builder.append("(this Collection)");
      } else {
        builder.append(item);
      }
    }

    builder.append("]");
    String result = builder.toString();
    Preconditions.checkExpressionNotNull(result, "toString(...)");
    return result;
  }

  /**
   * Nulls [fromIndex, toIndex) so the slots no longer hold references.
   */
  public static final void clearRange(Object[] array, int fromIndex, int toIndex) {
    // Indices are checked only by the array itself, and fromIndex >= toIndex changes nothing.
    Preconditions.checkParameterNotNull(array, "<this>");

    for (int index = fromIndex; index < toIndex; ++index) {
      array[index] = null;
    }

  }

  /**
   * Alpha is scaled to 0..1 with three decimals. For example, 0x80FF0000 gives
   * "rgba(255,0,0,0.502)". Locale.US keeps '.' as the decimal separator.
   */
  public static String colorToRgbaString(int color) {
    Object[] components = new Object[]{Color.red(color), Color.green(color), Color.blue(color), (double) Color.alpha(color) / (double) 255f};
    int level = MediaUtil.LEVEL;
    return String.format(Locale.US, "rgba(%d,%d,%d,%.3f)", components);
  }

  /**
   * Reuses the cached wrapper only while it wraps this same database. Otherwise it is replaced in
   * refHolder.
   */
  public static DatabaseWrapper getCachedWrapper(DatabaseRefHolder refHolder, SQLiteDatabase sqLiteDatabase) {
    Preconditions.checkParameterNotNull(refHolder, "refHolder");
    Preconditions.checkParameterNotNull(sqLiteDatabase, "sqLiteDatabase");
    DatabaseWrapper wrapper = refHolder.wrapper;
    // The test uses areEqual against the wrapped database, so a different database always gets a
    // fresh wrapper.
    if (wrapper == null || !Preconditions.areEqual(wrapper.database, sqLiteDatabase)) {
      wrapper = new DatabaseWrapper(sqLiteDatabase);
      refHolder.wrapper = wrapper;
    }

    // The result is read back from refHolder, so this call and later ones return the same wrapper.
    return refHolder.wrapper;
  }


  /**
   * Saturates instead of wrapping. For example, 3000000000L gives Integer.MAX_VALUE.
   */
  public static int toIntClamped(long value) {
    if (value > Integer.MAX_VALUE) return Integer.MAX_VALUE;
    // For example, -3000000000L gives Integer.MIN_VALUE.
    if (value < Integer.MIN_VALUE) return Integer.MIN_VALUE;
    return (int) value;
  }
}
