// Stand-in for ModularUI2's utils.MathUtils (mui-core): an arithmetic expression parser (+ - * / and brackets).
package com.cleanroommc.modularui.utils;

import java.math.BigDecimal;
import java.math.MathContext;

public class MathUtils {

    /** Parses {@code expression}; a blank one gives {@code defaultValue}. Division by zero throws ArithmeticException. */
    public static ParseResult parseExpression(String expression, double defaultValue) {
        if (expression == null || expression.isBlank()) return ParseResult.of(new Value(BigDecimal.valueOf(defaultValue)));
        // This stub parses only numbers, + - * / and brackets, whereas ModularUI2's parser also
        // takes further operators such as ^ and %.
        Parser parser = new Parser(expression);
        try {
            BigDecimal result = parser.sum();
            parser.skipSpaces();
            if (parser.pos != expression.length()) return ParseResult.failure("Unexpected '" + expression.charAt(parser.pos) + "'");
            return ParseResult.of(new Value(result));
        } catch (IllegalArgumentException e) {
            return ParseResult.failure(e.getMessage());
        }
    }

    public static class ParseResult {

        private final Value result;
        private final String error;

        private ParseResult(Value result, String error) {
            this.result = result;
            this.error = error;
        }

        static ParseResult of(Value result) {
            return new ParseResult(result, null);
        }

        static ParseResult failure(String error) {
            return new ParseResult(null, error);
        }

        public boolean isFailure() {
            return error != null;
        }

        public boolean hasValue() {
            return result != null;
        }

        public Value getResult() {
            return result;
        }
    }

    public static class Value {

        private final BigDecimal number;

        Value(BigDecimal number) {
            this.number = number;
        }

        public boolean isNumberValue() {
            return number != null;
        }

        public BigDecimal getNumberValue() {
            return number;
        }
    }

    private static class Parser {

        private final String text;
        private int pos;

        Parser(String text) {
            this.text = text;
        }

        void skipSpaces() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) pos++;
        }

        private boolean take(char c) {
            skipSpaces();
            if (pos < text.length() && text.charAt(pos) == c) {
                pos++;
                return true;
            }
            return false;
        }

        BigDecimal sum() {
            BigDecimal value = product();
            while (true) {
                if (take('+')) value = value.add(product());
                else if (take('-')) value = value.subtract(product());
                else return value;
            }
        }

        BigDecimal product() {
            BigDecimal value = unary();
            while (true) {
                if (take('*')) value = value.multiply(unary());
                else if (take('/')) value = value.divide(unary(), MathContext.DECIMAL128);
                else return value;
            }
        }

        BigDecimal unary() {
            if (take('-')) return unary().negate();
            if (take('+')) return unary();
            if (take('(')) {
                BigDecimal value = sum();
                if (!take(')')) throw new IllegalArgumentException("Missing ')'");
                return value;
            }
            skipSpaces();
            int start = pos;
            while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) pos++;
            if (start == pos) throw new IllegalArgumentException("Expected a number at " + start);
            try {
                return new BigDecimal(text.substring(start, pos));
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("Bad number " + text.substring(start, pos));
            }
        }
    }
}
