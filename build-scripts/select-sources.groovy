// Mirrors src/main/java into target/included-src, leaving out the first commit's files that are not
// yet in the build (the pom's excluded.sources list: one path or glob under src/main/java a line).
import java.nio.file.*

Path from = project.basedir.toPath().resolve('src/main/java')
Path to = Paths.get(project.build.directory, 'included-src')
List matchers = (project.properties['excluded.sources'] ?: '').readLines()*.trim().findAll { it && !it.startsWith('#') }
        .collect { FileSystems.default.getPathMatcher('glob:' + it) }
Set kept = [] as Set
Files.walk(from).filter { Files.isRegularFile(it) }.each { Path f ->
    Path rel = from.relativize(f)
    if (matchers.any { it.matches(rel) }) return
    kept << rel.toString()
    Path t = to.resolve(rel)
    if (!Files.exists(t) || Files.size(t) != Files.size(f) || !Arrays.equals(Files.readAllBytes(t), Files.readAllBytes(f))) {
        Files.createDirectories(t.parent)
        Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING)
    }
}
if (Files.isDirectory(to)) Files.walk(to).filter { Files.isRegularFile(it) }.toList().each { Path t ->
    if (!(to.relativize(t).toString() in kept)) Files.delete(t)
}
log.info("sources in the build: ${kept.size()} files of src/main/java")
