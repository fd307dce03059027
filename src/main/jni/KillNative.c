/*
 * killProcess.GetAllNameAndPid: every process in /proc, named by its argv[0], as
 * "name\n -->pid:PID\n<--;" one after another; AppStatus reads the name and the pid back.
 */
#include <jni.h>
#include <ctype.h>
#include <dirent.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

JNIEXPORT jstring JNICALL
Java_com_example_ProcessManager_killProcess_GetAllNameAndPid(JNIEnv *env, jclass clazz, jstring cmd)
{
    size_t size = 4096, len = 0;
    char *all = malloc(size);
    DIR *proc = opendir("/proc");
    struct dirent *entry;

    all[0] = '\0';
    while (proc != NULL && (entry = readdir(proc)) != NULL) {
        char path[64], name[256];
        size_t n;
        FILE *file;

        if (!isdigit((unsigned char) entry->d_name[0]))
            continue;
        snprintf(path, sizeof(path), "/proc/%s/cmdline", entry->d_name);
        file = fopen(path, "r");
        if (file == NULL)
            continue;
        n = fread(name, 1, sizeof(name) - 1, file);
        fclose(file);
        name[n] = '\0';
        if (name[0] == '\0')
            continue;
        n = strlen(name) + strlen(entry->d_name) + 16;
        if (len + n >= size) {
            size = (len + n) * 2;
            all = realloc(all, size);
        }
        len += sprintf(all + len, "%s\n -->pid:%s\n<--;", name, entry->d_name);
    }
    if (proc != NULL)
        closedir(proc);
    jstring result = (*env)->NewStringUTF(env, all);
    free(all);
    return result;
}
