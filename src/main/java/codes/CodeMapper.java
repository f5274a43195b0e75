package codes;

/** Maps a code's number to the code (its 1-based position), 0 when the number names no code. */
public final class CodeMapper {
    // The known codes by number: the activity events 0 started, 1 resumed, 2 paused, 3 stopped,
    // 4 destroyed.
    private static final int[] NUMBERS = {0, 1, 2, 3, 4};

    public static int fromNumber(int number) {
        for (int i = 0; i < NUMBERS.length; i++) {
            if (NUMBERS[i] == number) {
                // Positions are 1-based so that 0 can mean no match: number 2 maps to 3, and 5
                // maps to 0.
                return i + 1;
            }
        }
        return 0;
    }
}
