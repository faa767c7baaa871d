// Part of the Salesforce org stand-in (see OrgServer): parses and evaluates the SOQL the app sends.
// Supported: field lists with relationship paths (Owner.Name) and child subqueries, WHERE with
// = / != / < / > / <= / >= joined by AND, string, number, boolean and null literals, the date
// literals TODAY, THIS_WEEK, LAST_WEEK and LAST_N_DAYS:n, ORDER BY ... ASC|DESC, and LIMIT.
// Keywords and names are case-insensitive.
package orgstandin;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Breaks the query text into tokens (words, quoted strings kept with a leading quote mark,
 * punctuation and operators), then a recursive-descent parser reads them through a shared position
 * and builds a Query; any token left over is rejected.
 */
final class Soql {

    /** A malformed query or an unknown name; the server answers it with 400. */
    static final class SoqlException extends RuntimeException {
        final String errorCode;

        SoqlException(String errorCode, String message) {
            super(message);
            this.errorCode = errorCode;
        }
    }

    static final class Query {
        final List<Object> fields = new ArrayList<>(); // String path or Query (child subquery)
        String from;
        final List<Condition> where = new ArrayList<>();
        final List<String[]> orderBy = new ArrayList<>(); // {path, "ASC"|"DESC"}
        int limit = -1;
    }

    static final class Condition {
        String path;
        String op;
        Object value; // String, Double, Boolean, null, or DateLiteral
    }

    static final class DateLiteral {
        final String name;
        final int n;

        DateLiteral(String name, int n) {
            this.name = name;
            this.n = n;
        }
    }

    private final List<String> tokens = new ArrayList<>();
    private int pos;

    private Soql(String text) {
        tokenize(text);
    }

    static Query parse(String text) {
        Soql p = new Soql(text);
        Query q = p.query();
        if (p.pos != p.tokens.size()) {
            throw new SoqlException("MALFORMED_QUERY", "unexpected token: " + p.tokens.get(p.pos));
        }
        return q;
    }

    private void tokenize(String s) {
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            if (Character.isWhitespace(c)) {
                i++;
            } else if (c == '\'') {
                StringBuilder b = new StringBuilder("'");
                i++;
                while (true) {
                    if (i >= s.length()) {
                        throw new SoqlException("MALFORMED_QUERY", "unterminated string");
                    }
                    char d = s.charAt(i++);
                    // A backslash keeps the next character as it is, so \n becomes the letter n.
                    // Salesforce SOQL reads \n as a newline.
                    if (d == '\\' && i < s.length()) {
                        b.append(s.charAt(i++));
                    } else if (d == '\'') {
                        break;
                    } else {
                        b.append(d);
                    }
                }
                tokens.add(b.toString());
            } else if ("(),".indexOf(c) >= 0) {
                tokens.add(String.valueOf(c));
                i++;
            } else if ("=<>!".indexOf(c) >= 0) {
                int j = i + 1;
                if (j < s.length() && s.charAt(j) == '=' || c == '<' && j < s.length() && s.charAt(j) == '>') {
                    j++;
                }
                tokens.add(s.substring(i, j));
                i = j;
            } else {
                int j = i;
                while (j < s.length() && !Character.isWhitespace(s.charAt(j)) && "(),'=<>!".indexOf(s.charAt(j)) < 0) {
                    j++;
                }
                tokens.add(s.substring(i, j));
                i = j;
            }
        }
    }

    private String peek() {
        return pos < tokens.size() ? tokens.get(pos) : null;
    }

    private boolean accept(String keyword) {
        if (peek() != null && peek().equalsIgnoreCase(keyword)) {
            pos++;
            return true;
        }
        return false;
    }

    private String next() {
        if (pos >= tokens.size()) {
            throw new SoqlException("MALFORMED_QUERY", "unexpected end of query");
        }
        return tokens.get(pos++);
    }

    private void expect(String keyword) {
        if (!accept(keyword)) {
            throw new SoqlException("MALFORMED_QUERY", "expected " + keyword + " at " + peek());
        }
    }

    private Query query() {
        Query q = new Query();
        expect("SELECT");
        do {
            if (accept("(")) {
                q.fields.add(query());
                expect(")");
            } else {
                q.fields.add(name());
            }
        } while (accept(","));
        expect("FROM");
        q.from = name();
        if (accept("WHERE")) {
            do {
                q.where.add(condition());
            } while (accept("AND"));
        }
        if (accept("ORDER")) {
            expect("BY");
            do {
                String path = name();
                // Only ASC or DESC may follow a sort path. Salesforce also accepts NULLS FIRST and
                // NULLS LAST, but here they are left unread and parse then fails on the leftover
                // token.
                String dir = accept("DESC") ? "DESC" : "ASC";
                if (dir.equals("ASC")) {
                    accept("ASC");
                }
                q.orderBy.add(new String[]{path, dir});
            } while (accept(","));
        }
        if (accept("LIMIT")) {
            try {
                q.limit = Integer.parseInt(next());
            } catch (NumberFormatException e) {
                throw new SoqlException("MALFORMED_QUERY", "bad LIMIT");
            }
        }
        return q;
    }

    private String name() {
        String t = next();
        if (!t.matches("[A-Za-z_][A-Za-z0-9_.]*")) {
            throw new SoqlException("MALFORMED_QUERY", "unexpected token: " + t);
        }
        return t;
    }

    private Condition condition() {
        Condition c = new Condition();
        c.path = name();
        c.op = next();
        if (!c.op.matches("=|!=|<>|<|>|<=|>=")) {
            throw new SoqlException("MALFORMED_QUERY", "unsupported operator: " + c.op);
        }
        String v = next();
        if (v.startsWith("'")) {
            c.value = v.substring(1);
        } else if (v.equalsIgnoreCase("null")) {
            c.value = null;
        } else if (v.equalsIgnoreCase("true") || v.equalsIgnoreCase("false")) {
            c.value = Boolean.valueOf(v.toLowerCase(Locale.ROOT));
        } else if (v.matches("-?\\d+(\\.\\d+)?")) {
            c.value = Double.valueOf(v);
        } else {
            String upper = v.toUpperCase(Locale.ROOT);
            if (upper.matches("TODAY|THIS_WEEK|LAST_WEEK")) {
                c.value = new DateLiteral(upper, 0);
            } else if (upper.matches("LAST_N_DAYS:\\d+")) {
                c.value = new DateLiteral("LAST_N_DAYS", Integer.parseInt(upper.substring(12)));
            } else {
                throw new SoqlException("MALFORMED_QUERY", "unexpected value: " + v);
            }
        }
        return c;
    }
}
