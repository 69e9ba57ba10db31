package com.lanvarix.powderdiffractionsimulator;

/**
 * The package's own maths: eval for the arithmetic text CIFReader builds from symmetry operators,
 * and the matrix helpers QeTools uses. Declared in this package, it hides java.lang.Math from
 * every file here, so the members those files call unqualified are handed on to java.lang.Math.
 */
public final class Math {
    public static final double PI = java.lang.Math.PI;

    private Math() {
    }

    /**
     * Evaluates decimal numbers with + - * /, unary signs and parentheses, e.g. "-0.25+1/2" gives
     * 0.25. Text that is not such an expression throws NumberFormatException.
     */
    public static double eval(final String text) {
        return new Object() {
            int pos = -1;
            int ch;

            void next() {
                ch = (++pos < text.length()) ? text.charAt(pos) : -1;
            }

            boolean eat(int wanted) {
                while (ch == ' ') next();
                if (ch == wanted) {
                    next();
                    return true;
                }
                return false;
            }

            double parse() {
                next();
                double x = expression();
                if (pos < text.length()) throw new NumberFormatException("Unexpected '" + (char) ch + "' in " + text);
                return x;
            }

            double expression() {
                double x = term();
                while (true) {
                    if (eat('+')) x += term();
                    else if (eat('-')) x -= term();
                    else return x;
                }
            }

            double term() {
                double x = factor();
                while (true) {
                    if (eat('*')) x *= factor();
                    else if (eat('/')) x /= factor();
                    else return x;
                }
            }

            double factor() {
                if (eat('+')) return factor();
                if (eat('-')) return -factor();
                double x;
                int start = pos;
                if (eat('(')) {
                    x = expression();
                    if (!eat(')')) throw new NumberFormatException("Missing ')' in " + text);
                } else if ((ch >= '0' && ch <= '9') || ch == '.') {
                    while ((ch >= '0' && ch <= '9') || ch == '.') next();
                    x = Double.parseDouble(text.substring(start, pos).trim());
                } else {
                    throw new NumberFormatException("Unexpected '" + (char) ch + "' in " + text);
                }
                while (ch == ' ') next();
                return x;
            }
        }.parse();
    }

    /** Inverse of a square matrix by Gauss-Jordan elimination with partial pivoting. */
    public static double[][] inverse(double[][] matrix) {
        int n = matrix.length;
        double[][] a = new double[n][2 * n];
        for (int i = 0; i < n; i++) {
            System.arraycopy(matrix[i], 0, a[i], 0, n);
            a[i][n + i] = 1.0;
        }
        for (int col = 0; col < n; col++) {
            int pivot = col;
            for (int row = col + 1; row < n; row++) {
                if (abs(a[row][col]) > abs(a[pivot][col])) pivot = row;
            }
            if (a[pivot][col] == 0.0) throw new ArithmeticException("Singular matrix");
            double[] swap = a[col];
            a[col] = a[pivot];
            a[pivot] = swap;
            double p = a[col][col];
            for (int k = 0; k < 2 * n; k++) a[col][k] /= p;
            for (int row = 0; row < n; row++) {
                if (row == col) continue;
                double f = a[row][col];
                for (int k = 0; k < 2 * n; k++) a[row][k] -= f * a[col][k];
            }
        }
        double[][] inv = new double[n][n];
        for (int i = 0; i < n; i++) System.arraycopy(a[i], n, inv[i], 0, n);
        return inv;
    }

    /** The matrix product a·b; a's column count must equal b's row count. */
    public static double[][] multiplyMatrix(double[][] a, double[][] b) {
        double[][] c = new double[a.length][b[0].length];
        for (int i = 0; i < a.length; i++)
            for (int j = 0; j < b[0].length; j++)
                for (int k = 0; k < b.length; k++)
                    c[i][j] += a[i][k] * b[k][j];
        return c;
    }

    public static double abs(double a) { return java.lang.Math.abs(a); }
    public static double acos(double a) { return java.lang.Math.acos(a); }
    public static double asin(double a) { return java.lang.Math.asin(a); }
    public static double cos(double a) { return java.lang.Math.cos(a); }
    public static double sin(double a) { return java.lang.Math.sin(a); }
    public static double exp(double a) { return java.lang.Math.exp(a); }
    public static double log(double a) { return java.lang.Math.log(a); }
    public static double sqrt(double a) { return java.lang.Math.sqrt(a); }
    public static double pow(double a, double b) { return java.lang.Math.pow(a, b); }
    public static float max(float a, float b) { return java.lang.Math.max(a, b); }
    public static float min(float a, float b) { return java.lang.Math.min(a, b); }
}
