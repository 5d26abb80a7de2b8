
File out = new File(project.build.directory, 'generated-sources/r')
Map app = [:]
new File(project.build.directory, 'android/R.txt').eachLine { l ->
    def p = l.split(' ', 4)
    if (p.length == 4) app[p[1] + ' ' + p[2]] = p
}
int missing = 0
(project.properties['aar.rtxt'] ?: '').split('\\|').findAll { it }.each { e ->
    def (String pkg, String path) = e.split('=', 2)
    Map byType = new TreeMap()
    new File(path).eachLine { l ->
        def p = l.split(' ', 4)
        if (p.length < 3) return
        def a = app[p[1] + ' ' + p[2]]
        if (a == null) {
            // resource dropped for aapt (e.g. only in values-v31): keep the field, id 0, so that
            // classes touching it still load; only an actual lookup fails (Resources.NotFoundException)
            missing++
            if (p[0] == 'int' && p[1] != 'styleable') a = ['int', p[1], p[2], '0'] as String[]
            else return
        }
        String decl = a[0] == 'int[]' ? "public static final int[] ${a[2]} = ${a[3]};" : "public static final int ${a[2]} = ${a[3]};"
        byType.computeIfAbsent(a[1]) { new TreeSet() } << decl
    }
    StringBuilder sb = new StringBuilder("package ${pkg};\n\npublic final class R {\n")
    byType.each { t, decls ->
        sb << "  public static final class ${t} {\n"
        decls.each { sb << '    ' << it << '\n' }
        sb << '  }\n'
    }
    sb << '}\n'
    File f = new File(out, pkg.replace('.', '/') + '/R.java')
    f.parentFile.mkdirs()
    if (!f.isFile() || f.text != sb.toString()) f.text = sb.toString()
}
log.info("library R classes written; ${missing} library symbols absent from the app's R.txt (dropped resources; ids set to 0)")

// The project's own R packages (com.soldador.main.R, com.soldador.user.R, ...) and ButterKnife's
// com.soldador.main.R2: the app's own symbols and every library symbol that the sources name, with
// the app's ids (aapt's --extra-packages would write the whole R, libraries included, into each).
Set libSymbols = [] as Set
(project.properties['aar.rtxt'] ?: '').split('\\|').findAll { it }.each { e ->
    new File(e.split('=', 2)[1]).eachLine { l -> def p = l.split(' ', 4); if (p.length >= 3) libSymbols << p[1] + ' ' + p[2] }
}
Set named = [] as Set
['src/main/java', 'stubs/java'].collect { new File(project.basedir, it) }.findAll { it.isDirectory() }.each { d ->
    d.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        if (f.name.endsWith('.kt') || f.name.endsWith('.java')) (f.text =~ /\b([a-z_0-9]+)\.([A-Za-z_][A-Za-z_0-9]*)/).each { named << it[1] + ' ' + it[2] }
    }
}
StringBuilder body = new StringBuilder()
Map own = new TreeMap()
app.values().each { a ->
    String key = a[1] + ' ' + a[2]
    boolean styleableOfNamed = a[1] == 'styleable' && named.any { it.startsWith('styleable ' + a[2].split('_')[0]) }
    if (!(key in libSymbols) || key in named || styleableOfNamed) {
        own.computeIfAbsent(a[1]) { new TreeSet() } << (a[0] == 'int[]' ? "public static final int[] ${a[2]} = ${a[3]};" : "public static final int ${a[2]} = ${a[3]};")
    }
}
own.each { t, decls -> body << "  public static final class ${t} {\n"; decls.each { body << '    ' << it << '\n' }; body << '  }\n' }
def writeR = { String pkg, String cls ->
    String text = "package ${pkg};\n\npublic final class ${cls} {\n${body}}\n"
    File f = new File(out, pkg.replace('.', '/') + "/${cls}.java")
    f.parentFile.mkdirs()
    if (!f.isFile() || f.text != text) f.text = text
}
(project.properties['android.own.packages'] ?: '').split(':').findAll { it }.each { writeR(it, 'R') }
writeR('com.soldador.main', 'R2')
log.info("own R classes written: ${project.properties['android.own.packages']} and com.soldador.main.R2")
