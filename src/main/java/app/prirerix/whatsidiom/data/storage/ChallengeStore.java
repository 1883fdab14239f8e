/*
 * Reads and writes a challenge record as JSON named <date>.challenge.json. The file sits in the
 * per-category train directory, next to the files TrainRepository downloads. Static methods take
 * context and category explicitly; instance methods take them from the wrapped repository.
 */
package app.prirerix.whatsidiom.data.storage;

import android.content.Context;

import app.prirerix.whatsidiom.practice.entry.ChallengeEntry;

import lib.common.util.FileUtil;
import lib.common.util.JsonUtil;

import java.io.File;

/**
 * 存储挑战模式记录
 */
public class ChallengeStore {

    TrainRepository repository;

    public ChallengeStore(TrainRepository repository) {
        this.repository = repository;
    }

    public static ChallengeEntry loadChallenge(Context context, String category, String lastDate) {
        File file = getFile(context, category, lastDate);
        ChallengeEntry entry = JsonUtil.read(file, ChallengeEntry.class);
        // When the read yields null, a fresh entry for the category is returned, so callers never
        // get null here.
        if (entry == null) {
            entry = new ChallengeEntry(category);
        }
        return entry;
    }

    static File getDirectory(Context context, String name) {
        File dir = FileUtil.getStorageDir(context, "train");
        dir = new File(dir, name);
        // The directory is created on every path lookup, so saving can write without checking
        // first.
        dir.mkdirs();
        return dir;
    }

    public static File getFile(Context context, String categoryName, String lastDate) {
        String fileName = lastDate + ".challenge.json";
        File file = new File(getDirectory(context, categoryName), fileName);
        return file;
    }

    public static String formatDate(String mode) {
        return TrainRepository.formatDate(mode);
    }

    public ChallengeEntry loadChallenge(String lastDate) {
        // Reads the repository's package-private context and category fields, so this class must
        // stay in the same package.
        return loadChallenge(repository.context, repository.category, lastDate);
    }

    public void saveChallenge(String date, ChallengeEntry challenge) {
        File file = getFile(date);
        JsonUtil.write(challenge, file);
    }

    public File getFile(String date) {
        return getFile(repository.context, repository.category, date);
    }
}
