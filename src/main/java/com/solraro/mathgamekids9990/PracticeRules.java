package com.solraro.mathgamekids9990;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Practice's number ranges (ActivitySub2Practice.setAccordingToQuestion) for the modes that ask
 * the same sums: Learn, Match and the car race. Difficulty 1 and 2 have their own ranges, any
 * other value takes difficulty 3's.
 */
class PracticeRules {

    /**
     * One random calculation as {operand1, operand2, result}. A difference is at least 1 and a
     * division is exact, the dividend being built as quotient times divisor.
     */
    static int[] randomCalculation(String operation, int difficulty) {
        Random random = new Random();
        int limit = difficulty == 1 ? 7 : difficulty == 2 ? 30 : 99;
        int limit1 = difficulty == 1 ? 3 : difficulty == 2 ? 9 : 20;
        int limit2 = difficulty == 1 ? 2 : difficulty == 2 ? 20 : 49;
        int operand1, operand2;
        switch (operation) {
            case "ADD":
                operand1 = random.nextInt(limit - 1) + 1;
                operand2 = random.nextInt(limit - operand1) + 1;
                return new int[]{operand1, operand2, operand1 + operand2};
            case "SUB":
                operand1 = random.nextInt(limit) + 1;
                do {
                    operand2 = random.nextInt(limit - 1) + 1;
                } while (operand2 == operand1);
                return new int[]{Math.max(operand1, operand2), Math.min(operand1, operand2), Math.abs(operand1 - operand2)};
            case "MUL":
                operand1 = random.nextInt(limit1) + 1;
                operand2 = random.nextInt(limit2) + 1;
                return new int[]{operand1, operand2, operand1 * operand2};
            default:
                operand1 = random.nextInt(limit1) + 1;
                operand2 = random.nextInt(limit2) + 1;
                return new int[]{operand1 * operand2, operand2, operand1};
        }
    }

    /**
     * The answer and three other distinct values drawn from Practice's option range for the
     * operation, shuffled.
     */
    static List<String> answerOptions(String operation, int difficulty, int answer) {
        int range;
        switch (operation) {
            case "ADD":
                range = (difficulty == 1 ? 7 : difficulty == 2 ? 30 : 99) + 2;
                break;
            case "SUB":
                range = difficulty == 1 ? 7 : difficulty == 2 ? 30 : 99;
                break;
            default:
                range = difficulty == 1 ? 9 : difficulty == 2 ? 200 : 990;
        }
        List<String> options = new ArrayList<>();
        options.add(String.valueOf(answer));
        while (options.size() < 4) {
            String option = String.valueOf(new Random().nextInt(range) + 1);
            if (!options.contains(option))
                options.add(option);
        }
        Collections.shuffle(options);
        return options;
    }

    static int operationImage(String operation) {
        switch (operation) {
            case "ADD":
                return R.drawable.op_plus_128;
            case "SUB":
                return R.drawable.op_minus_128;
            case "MUL":
                return R.drawable.op_multiply_128;
            default:
                return R.drawable.op_divide_128;
        }
    }
}
