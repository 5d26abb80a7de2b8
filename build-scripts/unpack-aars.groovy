
import groovy.io.FileType
import java.util.zip.ZipFile
import org.apache.maven.model.Dependency

// attributes that Debian's framework-res.apk knows (API 29); newer android:attrs are rewritten below
File fwFile = new File(project.build.directory, 'android/framework-attrs.txt')
if (!fwFile.isFile()) {
    String dump = [project.properties['aapt.executable'], 'dump', 'resources', project.properties['android.framework.res']].execute().text
    fwFile.parentFile.mkdirs()
    fwFile.text = (dump =~ /android:attr\/([A-Za-z0-9_]+)/).collect { it[1] }.unique().join('\n')
}
Set fwAttrs = fwFile.readLines() as Set
// AAPT2-era library resources that Debian's aapt (v1) rejects are rewritten once, at unpack time
def sanitize = { File res ->
    // resources for API levels above Debian's framework-res.apk (API 29) reference attributes/colors
    // aapt cannot see (android:lStar, @android:color/system_*): drop those qualifier folders
    int maxApi = (project.properties['aapt.maxApi'] ?: '29') as int
    res.listFiles().findAll { d -> d.isDirectory() && d.name.split('-').any { q -> q ==~ /v\d+/ && (q.substring(1) as int) > maxApi } }.each { it.deleteDir() }
    def macroRe = ~/(?s)<macro\s+name="([^"]+)"\s*>(.*?)<\/macro>/
    Map macros = [:]
    res.eachDirMatch(~/values.*/) { d -> d.eachFileMatch(~/.*\.xml/) { f ->
        String t = f.getText('UTF-8')
        if (t.contains('<macro')) {
            def m = t =~ macroRe
            while (m.find()) macros[m.group(1)] = m.group(2).trim()
            f.setText(t.replaceAll(macroRe, ''), 'UTF-8')
        }
    } }
    def inline = { String t -> t.replaceAll(/@macro\/([A-Za-z0-9_.]+)/) { all, n -> macros.containsKey(n) ? macros[n] : all } }
    for (int i = 0; i < 5; i++) { macros.keySet().each { k -> macros[k] = inline(macros[k]) } }
    res.eachFileRecurse(FileType.FILES) { f ->
        if (!f.name.endsWith('.xml')) return
        String t = f.getText('UTF-8'); String o = t
        if (macros && t.contains('@macro/')) t = inline(t)
        // aapt2 accepts forward references to ids declared later, aapt needs @+id
        if (!f.parentFile.name.startsWith('values')) {
            t = t.replace('"@id/', '"@+id/')
            t = t.replaceAll(/\s+android:([A-Za-z0-9_]+)="[^"]*"/) { all, n -> fwAttrs.contains(n) ? all : '' }
        }
        if (f.parentFile.name.startsWith('values')) {
            t = t.replaceAll(/<id\s+name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
            t = t.replaceAll(/<dimen\s+name="([^"]+)"\s*>\s*([-0-9.]+%)\s*<\/dimen>/, '<item name="$1" type="dimen" format="fraction">$2</item>')
            // unknown android:X in a styleable -> app attr "android_X": same R.styleable field name, never set
            t = t.replaceAll(/<attr\s+name="android:([A-Za-z0-9_]+)"([^>]*)>/) { all, n, rest -> fwAttrs.contains(n) ? all : '<attr name="android_' + n + '"' + (rest.contains('format=') ? '' : ' format="reference|string|integer|float|boolean|color|dimension|fraction"') + rest + '>' }
            // style items for unknown android:X are dropped
            t = t.replaceAll(/(?s)<item\s+name="android:([A-Za-z0-9_]+)"\s*>[^<]*<\/item>/) { all, n -> fwAttrs.contains(n) ? all : '' }
            t = t.replaceAll(/<attr\s+format="[^"]*"\s+name="(android:[^"]+)"/, '<attr name="$1"')
            t = t.replaceAll(/<attr\s+name="(android:[^"]+)"\s+format="[^"]*"/, '<attr name="$1"')
        }
        if (t != o) f.setText(t, 'UTF-8')
    }
}
def stampValue = { a -> a.version + '/sanitize-5' }

File root = new File(project.build.directory, 'aar')
List resArgs = []
List pkgs = []
List rtxts = []
int n = 0
List aars = project.artifacts.findAll { it.type == 'aar' }.toList()
aars.each { a ->
    File dir = new File(root, a.groupId + '_' + a.artifactId)
    File stamp = new File(dir, '.unpacked')
    if (!stamp.isFile() || stamp.text != stampValue(a)) {
        dir.deleteDir(); dir.mkdirs()
        new ZipFile(a.file).withCloseable { z ->
            z.entries().each { e ->
                File f = new File(dir, e.name)
                if (e.isDirectory()) { f.mkdirs() } else {
                    f.parentFile.mkdirs()
                    f.withOutputStream { o -> o << z.getInputStream(e) }
                }
            }
        }
        if (new File(dir, 'res').isDirectory()) sanitize(new File(dir, 'res'))
        stamp.text = stampValue(a)
    }
    List jars = []
    if (new File(dir, 'classes.jar').isFile()) jars << new File(dir, 'classes.jar')
    File libs = new File(dir, 'libs')
    if (libs.isDirectory()) libs.listFiles().findAll { it.name.endsWith('.jar') }.sort().each { jars << it }
    jars.eachWithIndex { File j, int i ->
        Dependency d = new Dependency()
        d.groupId = a.groupId; d.artifactId = a.artifactId; d.version = a.version
        d.type = 'jar'; d.classifier = 'aar-jar' + i
        d.scope = 'system'; d.systemPath = j.absolutePath
        project.dependencies.add(d)
        n++
    }
    File res = new File(dir, 'res')
    File rtxt = new File(dir, 'R.txt')
    boolean skipRes = (project.properties['aar.res.skipGroups'] ?: '').split(',').any { it && a.groupId.startsWith(it.trim()) }
    boolean hasRes = !skipRes && res.isDirectory() && res.list().length > 0
    if (hasRes) resArgs << '-S ' + res.absolutePath
    if (!skipRes && (hasRes || (rtxt.isFile() && rtxt.length() > 0))) {
        def m = new File(dir, 'AndroidManifest.xml').text =~ /package\s*=\s*"([^"]+)"/
        if (m.find() && m.group(1) != project.properties['android.package'] && !(m.group(1) in pkgs)) {
            pkgs << m.group(1)
            rtxts << (m.group(1) + '=' + rtxt.absolutePath)
        }
    }
}
// make Maven resolve the dependencies again, now with the system-scoped jars
project.setDependencyArtifacts(null)
project.setResolvedArtifacts(null)
project.properties['aar.res.args'] = resArgs.join(' ')
project.properties['aar.packages'] = pkgs.join(':')
project.properties['aar.rtxt'] = rtxts.join('|')
new File(project.build.directory, 'generated-sources/r').mkdirs()
new File(project.build.directory, 'android').mkdirs()
// merged assets for the resource apk: libraries first, the app's src/main/assets last (wins)
File assets = new File(project.build.directory, 'android/assets')
assets.deleteDir(); assets.mkdirs()
def copyTree = { File from -> if (from.isDirectory()) from.eachFileRecurse(FileType.FILES) { f ->
    File t = new File(assets, from.toPath().relativize(f.toPath()).toString()); t.parentFile.mkdirs(); t.bytes = f.bytes } }
aars.reverse().each { a -> copyTree(new File(root, a.groupId + '_' + a.artifactId + '/assets')) }
copyTree(new File(project.basedir, 'src/main/assets'))
log.info("AARs: ${n} jars on the class path, ${resArgs.size()} res folders, R packages: ${project.properties['aar.packages']}")
