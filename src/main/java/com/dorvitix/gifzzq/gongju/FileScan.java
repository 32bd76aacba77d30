/*
 * Static helpers over java.io.File for the app's storage. They list files by extension or by name,
 * clear a directory recursively, delete or copy single files, and save a Bitmap as PNG or JPEG. A
 * missing source path is reported by an empty list, null or false rather than by an exception.
 */
package com.dorvitix.gifzzq.gongju;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件工具
 */
public class FileScan {

    /**
     * 目录下（不含子目录）扩展名为ext1或ext2的文件的完整路径；目录不存在时返回空列表。
     */
    public static List<String> getImagePathFromSD(String dirPath, String ext1, String ext2) {
        List<String> list = new ArrayList<>();
        // listFiles returns null when the path is not a directory or cannot be read, which is the
        // empty-list case.
        File[] files = new File(dirPath).listFiles();
        if (files == null) {
            return list;
        }
        for (File f : files) {
            if (!f.isFile()) {
                continue;
            }
            String name = f.getName().toLowerCase();
            // Both sides are lower-cased and a dot is prepended, so ext1 "gif" matches "A.GIF" but
            // not "agif".
            if (name.endsWith("." + ext1.toLowerCase()) || name.endsWith("." + ext2.toLowerCase())) {
                list.add(f.getPath());
            }
        }
        return list;
    }

    /**
     * 给出目录时删除其中的全部内容并保留目录，给出文件时删除该文件；不存在时什么也不做。
     */
    public static void deleteDirectoryContent(String path) {
        File file = new File(path);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    if (f.isDirectory()) {
                        // Empties the subdirectory first, because File.delete does not remove a
                        // directory that still has entries.
                        deleteDirectoryContent(f.getPath());
                    }
                    f.delete();
                }
            }
        } else if (file.exists()) {
            file.delete();
        }
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // isFile is checked first, so directories and missing paths return false without any
        // delete attempt.
        return file.isFile() && file.delete();
    }

    /**
     * 目录中文件的文件名（不是完整路径）；目录不存在时返回null。
     */
    public static String[] getDirectoryFiles(String dirPath) {
        // Unlike getImagePathFromSD, a missing directory gives null here rather than an empty
        // result. Subdirectories are left out of the names.
        File[] files = new File(dirPath).listFiles();
        if (files == null) {
            return null;
        }
        List<String> names = new ArrayList<>();
        for (File f : files) {
            if (f.isFile()) {
                names.add(f.getName());
            }
        }
        return names.toArray(new String[0]);
    }

    /**
     * 把srcFile复制为destDir/newFileName（目录不存在时新建，已有同名文件时覆盖）。
     */
    public static boolean copyFile(File srcFile, File destDir, String newFileName) {
        if (srcFile == null || !srcFile.isFile()) {
            return false;
        }
        if (!destDir.exists()) {
            // If mkdirs fails, opening the output stream throws and the method returns false.
            destDir.mkdirs();
        }
        // Try-with-resources closes both streams whether the copy finishes or throws.
        try (InputStream in = new FileInputStream(srcFile);
             OutputStream out = new FileOutputStream(new File(destDir, newFileName))) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 保存图片为dirPath+fileName（.jpg/.jpeg存为JPEG，其余存为PNG），返回该路径；失败或图片为null时返回null。
     */
    public static String bcphoto(Bitmap bmp, String dirPath, String fileName) {
        if (bmp == null) {
            return null;
        }
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String lower = fileName.toLowerCase();
        // The format follows the extension case-insensitively. "a.JPEG" is written as JPEG, and
        // any other name, such as "a.gif", gets PNG bytes under that name.
        Bitmap.CompressFormat format = lower.endsWith(".jpg") || lower.endsWith(".jpeg")
                ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
        try (OutputStream out = new FileOutputStream(new File(dir, fileName))) {
            // Quality 100; PNG is lossless and ignores it.
            if (!bmp.compress(format, 100, out)) {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // The path is built by plain concatenation, so dirPath needs a trailing separator. With
        // "/x/y" and "a.png" it returns "/x/ya.png", while the file went to "/x/y/a.png".
        return dirPath + fileName;
    }
}
