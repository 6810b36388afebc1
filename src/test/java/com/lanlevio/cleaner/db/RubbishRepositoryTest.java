package com.lanlevio.cleaner.db;

import static org.junit.Assert.assertEquals;

import com.lanlevio.cleaner.feature.rubbish.RubbishEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The rule database shipped as the cleaner.db asset, read through the repository.
 */
@RunWith(RobolectricTestRunner.class)
public class RubbishRepositoryTest {

    @Test
    public void getByTypeReadsTheRowsOfThatTypeDecoded() {
        List<RubbishEntity> residue = RubbishRepository.getByType("TYPE_RESIDUE");

        assertEquals(4, residue.size());
        for (RubbishEntity entity : residue) {
            assertEquals("TYPE_RESIDUE", entity.title);
        }
        assertEquals("com.sina.weibo", residue.get(0).packageName);
        assertEquals("Weibo", residue.get(0).appName);
        assertEquals("/sina/weibo", residue.get(0).filePath);
    }
}
