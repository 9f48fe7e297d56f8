// Runs in the initialize phase (gmavenplus), before aars.groovy. The first-commit files that don't
// compile yet are listed in src/build/out-of-build.txt (one path under src/main/java a line; '#'
// starts a comment). This copies every other file of src/main/java into target/included-sources,
// the source directory that kotlinc and javac both read (kotlin-maven-plugin has no excludes).
import java.nio.file.Files
import java.nio.file.StandardCopyOption

def src = new File(project.basedir, 'src/main/java')
def out = new File(project.properties['included.sources'])
def listed = new File(project.basedir, 'src/build/out-of-build.txt').readLines()
        .collect { it.replaceAll(/#.*/, '').trim() }.findAll { it } as Set

def kept = [] as Set
src.eachFileRecurse(groovy.io.FileType.FILES) { f ->
    def rel = src.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '/' as char)
    if (listed.contains(rel)) return
    kept << rel
    def target = new File(out, rel)
    if (!target.isFile() || target.lastModified() != f.lastModified() || target.length() != f.length()) {
        target.parentFile.mkdirs()
        Files.copy(f.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES)
    }
}
if (out.isDirectory()) {
    out.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        def rel = out.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '/' as char)
        if (!kept.contains(rel)) f.delete()
    }
}
log.info("included-sources: ${kept.size()} files, ${listed.size()} listed out of the build")
