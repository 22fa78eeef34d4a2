package app.config.host;

public class IntPair {
    public int first;
    public int second;

    public IntPair(int i, int i2) {
        this.first = i;
        this.second = i2;
    }

    public int getFirst() {
        return this.first;
    }

    public int getSecond() {
        return this.second;
    }
}
