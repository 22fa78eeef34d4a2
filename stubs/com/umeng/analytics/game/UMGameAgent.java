// Stand-in for Umeng's game analytics agent (the Umeng SDK cannot be had): no network, each call is
// recorded as {name, args...} in `calls`.
package com.umeng.analytics.game;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * init drops the context and starts nothing, so every method only appends its name and arguments
 * to calls.
 */
public class UMGameAgent {
    public static final List<Object[]> calls = new ArrayList<>();

    public static void init(Context context) {
        calls.add(new Object[]{"init"});
    }

    public static void pay(double cash, double coins, int source) {
        calls.add(new Object[]{"pay", cash, coins, source});
    }

    public static void pay(double cash, String item, int amount, double price, int source) {
        calls.add(new Object[]{"pay", cash, item, amount, price, source});
    }

    public static void startLevel(String level) {
        calls.add(new Object[]{"startLevel", level});
    }

    public static void finishLevel(String level) {
        calls.add(new Object[]{"finishLevel", level});
    }

    public static void failLevel(String level) {
        calls.add(new Object[]{"failLevel", level});
    }

    public static void buy(String item, int amount, double price) {
        calls.add(new Object[]{"buy", item, amount, price});
    }

    public static void use(String item, int amount, double price) {
        calls.add(new Object[]{"use", item, amount, price});
    }

    public static void bonus(String item, int amount, double price, int trigger) {
        calls.add(new Object[]{"bonus", item, amount, price, trigger});
    }

    public static void bonus(double coins, int trigger) {
        calls.add(new Object[]{"bonus", coins, trigger});
    }

    public static void setPlayerLevel(int level) {
        calls.add(new Object[]{"setPlayerLevel", level});
    }
}
