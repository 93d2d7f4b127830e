/*
 * Stand-in back end (test code only): the filter expressions of Traxis queries, as the app writes
 * them: comparisons (==, !=, <, <=, >, >=) of a prop with NOW(), a "quoted" text or time, a
 * number or true/false, joined by && and ||, grouped with [ ] or ( ). A dotted prop
 * (Genres.Type) matches when any of its values does.
 */
package standin;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Filter {
    private final String text;
    private int pos;
    private final Map<String, Object> props;
    private final Instant now;
    private final ZoneId zone;

    private Filter(String text, Map<String, Object> props, Instant now, ZoneId zone) {
        this.text = text;
        this.props = props;
        this.now = now;
        this.zone = zone;
    }

    static boolean matches(String filter, Map<String, Object> props, Instant now, ZoneId zone) {
        Filter f = new Filter(filter, props, now, zone);
        boolean result = f.or();
        f.skip();
        if (f.pos < f.text.length()) throw f.error("unexpected " + f.text.substring(f.pos));
        return result;
    }

    private Traxis.Refusal error(String what) {
        return new Traxis.Refusal(400, "ERestServiceError", "Filter '" + text + "': " + what);
    }

    private void skip() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) pos++;
    }

    private boolean take(String s) {
        skip();
        if (text.startsWith(s, pos)) {
            pos += s.length();
            return true;
        }
        return false;
    }

    private boolean or() {
        boolean v = and();
        while (take("||")) v = and() | v;
        return v;
    }

    private boolean and() {
        boolean v = unary();
        while (take("&&")) v = unary() & v;
        return v;
    }

    private boolean unary() {
        if (take("!")) return !unary();
        if (take("[")) {
            boolean v = or();
            if (!take("]")) throw error("] missing");
            return v;
        }
        if (take("(")) {
            boolean v = or();
            if (!take(")")) throw error(") missing");
            return v;
        }
        return comparison();
    }

    private boolean comparison() {
        List<Object> left = operand();
        skip();
        String op = null;
        for (String o : new String[] {"==", "!=", "<=", ">=", "<", ">"}) {
            if (text.startsWith(o, pos)) {
                op = o;
                pos += o.length();
                break;
            }
        }
        if (op == null) {
            // a prop alone: true when it is true
            for (Object l : left) if (Boolean.TRUE.equals(l) || "true".equals(l)) return true;
            return false;
        }
        List<Object> right = operand();
        if (op.equals("!=")) {
            for (Object l : left) for (Object r : right) if (compare(l, r) == 0) return false;
            return true;
        }
        for (Object l : left) {
            for (Object r : right) {
                int c = compare(l, r);
                boolean ok = switch (op) {
                    case "==" -> c == 0;
                    case "<" -> c < 0;
                    case "<=" -> c <= 0;
                    case ">" -> c > 0;
                    default -> c >= 0;
                };
                if (ok) return true;
            }
        }
        return false;
    }

    /** The values of an operand: a literal gives one, a prop its value(s). */
    private List<Object> operand() {
        skip();
        List<Object> out = new ArrayList<>();
        if (pos >= text.length()) throw error("operand missing");
        char c = text.charAt(pos);
        if (c == '"' || c == '\'') {
            int end = text.indexOf(c, pos + 1);
            if (end < 0) throw error("unclosed text");
            String s = text.substring(pos + 1, end);
            pos = end + 1;
            Instant i = instant(s, zone);
            out.add(i != null ? i : s);
            return out;
        }
        int start = pos;
        while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || ".-_:()".indexOf(text.charAt(pos)) >= 0)) {
            if (text.charAt(pos) == '(' && !text.startsWith("()", pos)) break;
            if (text.charAt(pos) == ')' && (pos == 0 || text.charAt(pos - 1) != '(')) break;
            pos++;
        }
        String word = text.substring(start, pos);
        if (word.isEmpty()) throw error("operand expected at " + text.substring(start));
        if (word.equals("NOW()")) out.add(now);
        else if (word.equals("true") || word.equals("false")) out.add(Boolean.parseBoolean(word));
        else if (word.matches("-?\\d+(\\.\\d+)?")) out.add(Double.parseDouble(word));
        else if (props.containsKey(word.split("\\.")[0])) out.addAll(values(word));
        else out.add(word);
        return out;
    }

    /** A prop's values: Genres.Type gives each genre; a missing prop gives null. */
    private List<Object> values(String path) {
        List<Object> out = new ArrayList<>();
        String[] parts = path.split("\\.");
        Object v = props.get(parts[0]);
        if (parts.length > 1 && v instanceof List<?> list) {
            for (Object item : list) {
                if (item instanceof Map<?, ?> m) {
                    Object x = m.get(parts[1]);
                    if (x == null) x = m.get("Value");
                    out.add(x);
                } else {
                    out.add(item);
                }
            }
            return out;
        }
        if (v instanceof String s) {
            Instant i = instant(s, zone);
            out.add(i != null ? i : s);
        } else {
            out.add(v);
        }
        return out;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        if (a == null || b == null) return a == b ? 0 : (a == null ? -1 : 1);
        if (a instanceof Instant || b instanceof Instant) {
            Instant x = a instanceof Instant ? (Instant) a : instant(String.valueOf(a), ZoneId.of("UTC"));
            Instant y = b instanceof Instant ? (Instant) b : instant(String.valueOf(b), ZoneId.of("UTC"));
            if (x != null && y != null) return x.compareTo(y);
        }
        if (a instanceof Number || b instanceof Number) {
            try {
                return Double.compare(Double.parseDouble(String.valueOf(a)), Double.parseDouble(String.valueOf(b)));
            } catch (NumberFormatException e) {
                // compared as text below
            }
        }
        if (a instanceof Boolean || b instanceof Boolean) {
            return Boolean.compare(Boolean.parseBoolean(String.valueOf(a)), Boolean.parseBoolean(String.valueOf(b)));
        }
        return String.valueOf(a).toLowerCase(Locale.ROOT).compareTo(String.valueOf(b).toLowerCase(Locale.ROOT));
    }

    /** Sort order; nulls last either way. */
    static int compareForSort(Object a, Object b, boolean descending) {
        if (a == null || b == null) return a == b ? 0 : (a == null ? 1 : -1);
        Object x = a instanceof String s && instant(s, ZoneId.of("UTC")) != null ? instant(s, ZoneId.of("UTC")) : a;
        Object y = b instanceof String s && instant(s, ZoneId.of("UTC")) != null ? instant(s, ZoneId.of("UTC")) : b;
        int c = compare(x, y);
        return descending ? -c : c;
    }

    /** A time as the app writes them: with Z or an offset, or local (then in the given zone: the JVM's, which is the app's in tests). */
    static Instant instant(String s, ZoneId zone) {
        if (s == null || s.length() < 16 || !Character.isDigit(s.charAt(0)) || s.charAt(4) != '-') return null;
        try {
            return OffsetDateTime.parse(s).toInstant();
        } catch (RuntimeException e) {
            try {
                return LocalDateTime.parse(s).atZone(zone).toInstant();
            } catch (RuntimeException e2) {
                return null;
            }
        }
    }
}
