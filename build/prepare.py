#!/usr/bin/env python3
"""The build's Android steps, run by Maven in generate-sources (pom.xml):
1. copies src/main/java to target/src-main, less the files that build/exclude.txt names (Ant patterns);
2. unzips the library AARs (target/aars, from maven-dependency-plugin) and puts their classes into
   target/classes (test-scope ones into target/test-classes);
3. adjusts the AARs' resources for Debian's aapt v1 and packages them with src/main/res into
   target/resources.ap_, generating the app's R classes;
4. writes one small R class per AAR package from that AAR's R.txt, with this build's ids;
5. writes Robolectric's test_config.properties.
"""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, 'target')
SRC = os.path.join(ROOT, 'src', 'main', 'java')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'com.telsarex.onyourown'
EXTRA_PACKAGES = ['com.telsarex.lazlibrary', 'com.telsarex.onyourownui.common', 'com.telsarex.onyourownui.student',
                  'com.telsarex.onyourownui.parent', 'com.deque.mobile.devtools']
# The old support library's resources clash with AndroidX/Material ones; its classes work without them.
NO_RES = ('com.android.support', 'android.arch')  # AAR files are named group.artifact-version.aar
# Built on the old support library, but the library's crash dialog (an AndroidX activity) extends its dialog base.
JETIFY = ('ch.acra.',)


def ant_regex(pattern):
    out, i = '', 0
    while i < len(pattern):
        if pattern.startswith('**/', i):
            out, i = out + '(?:.*/)?', i + 3
        elif pattern.startswith('**', i):
            out, i = out + '.*', i + 2
        elif pattern[i] == '*':
            out, i = out + '[^/]*', i + 1
        elif pattern[i] == '?':
            out, i = out + '[^/]', i + 1
        else:
            out, i = out + re.escape(pattern[i]), i + 1
    if pattern.endswith('/'):
        out += '.*'
    return re.compile(out + '$')


def sync_sources():
    with open(os.path.join(ROOT, 'build', 'exclude.txt')) as f:
        patterns = [ant_regex(l.strip()) for l in f if l.strip() and not l.startswith('#')]
    dest = os.path.join(T, 'src-main')
    wanted = set()
    for d, _, files in os.walk(SRC):
        for name in files:
            rel = os.path.relpath(os.path.join(d, name), SRC).replace(os.sep, '/')
            if not any(p.match(rel) for p in patterns):
                wanted.add(rel)
    for d, _, files in os.walk(dest):
        for name in files:
            rel = os.path.relpath(os.path.join(d, name), dest).replace(os.sep, '/')
            if rel not in wanted:
                os.remove(os.path.join(d, name))
    for rel in wanted:
        s, t = os.path.join(SRC, rel), os.path.join(dest, rel)
        if not os.path.exists(t) or os.path.getmtime(t) != os.path.getmtime(s) or os.path.getsize(t) != os.path.getsize(s):
            os.makedirs(os.path.dirname(t), exist_ok=True)
            shutil.copy2(s, t)
    print(f'prepare: {len(wanted)} source files in the build')


def unzip_aars():
    """Returns [(name, folder, scope)] of the unzipped AARs."""
    aars = []
    for scope, classes in (('compile', 'classes'), ('test', 'test-classes')):
        folder = os.path.join(T, 'aars', scope)
        if not os.path.isdir(folder):
            continue
        for aar in sorted(os.listdir(folder)):
            if not aar.endswith('.aar'):
                continue
            name = aar[:-4]
            out = os.path.join(T, 'aar', name)
            if not os.path.exists(os.path.join(out, '.done')):
                shutil.rmtree(out, ignore_errors=True)
                path = os.path.join(folder, aar)
                if aar.startswith(JETIFY):
                    path = os.path.join(T, 'jetified-' + aar)
                    subprocess.run(['java', '-cp', os.path.join(T, 'jetifier', '*'),
                                    os.path.join(ROOT, 'build', 'Jetify.java'), os.path.join(folder, aar), path], check=True)
                with zipfile.ZipFile(path) as z:
                    z.extractall(out)
                jars = [os.path.join(out, 'classes.jar')]
                libs = os.path.join(out, 'libs')
                if os.path.isdir(libs):
                    jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith('.jar')]
                for jar in jars:
                    if os.path.exists(jar):
                        with zipfile.ZipFile(jar) as z:
                            for member in z.namelist():
                                # kotlinc finds a library's top-level functions through its META-INF/*.kotlin_module
                                if (member.endswith('.class') and not member.startswith('META-INF/')) or member.endswith('.kotlin_module'):
                                    z.extract(member, os.path.join(T, classes))
                open(os.path.join(out, '.done'), 'w').close()
            aars.append((name, out, scope))
    return aars


def framework_attrs():
    out = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r'android:attr/(\w+):', out))


ANDROID_ATTR = re.compile(r'\s+android:(\w+)="[^"]*"')
ANDROID_ITEM = re.compile(r'<item\s+name="android:(\w+)"[^>]*>.*?</item>', re.S)
MACRO = re.compile(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', re.S)
FRACTION_DIMEN = re.compile(r'<dimen\s+name="([^"]+)"\s*>-?[\d.]+%</dimen>')
ID_REF = re.compile(r'@id/(\w+)')
PLACEHOLDER = {'drawable': '<shape xmlns:android="http://schemas.android.com/apk/res/android"/>\n',
               'color': '<selector xmlns:android="http://schemas.android.com/apk/res/android"/>\n',
               'anim': '<set xmlns:android="http://schemas.android.com/apk/res/android"/>\n',
               'animator': '<set xmlns:android="http://schemas.android.com/apk/res/android"/>\n'}


def adjust_res(name, folder, known):
    """Copies an AAR's res folder into target/aar-res/<name>, written for aapt v1."""
    src = os.path.join(folder, 'res')
    dest = os.path.join(T, 'aar-res', name)
    if os.path.exists(dest + '.done'):
        return dest
    shutil.rmtree(dest, ignore_errors=True)
    macros, ids, files = {}, set(), []
    for d in sorted(os.listdir(src)):
        m = re.search(r'-v(\d+)', d)
        if m and int(m.group(1)) >= 30:
            continue
        for f in sorted(os.listdir(os.path.join(src, d))):
            path = os.path.join(src, d, f)
            if f.endswith('.xml'):
                with open(path, encoding='utf-8') as fh:
                    text = fh.read()
                if 'aapt:attr' in text:  # inline resources are aapt2's alone: an empty one of the same kind
                    text = PLACEHOLDER.get(d.split('-')[0], PLACEHOLDER['drawable'])
                for k, v in MACRO.findall(text):
                    macros[k] = v.strip()
                files.append((d, f, text))
            else:
                os.makedirs(os.path.join(dest, d), exist_ok=True)
                shutil.copy(path, os.path.join(dest, d, f))
    fractions = {n for _, _, text in files for n in FRACTION_DIMEN.findall(text)}
    for d, f, text in files:
        text = MACRO.sub('', text)
        for _ in range(3):
            text = re.sub(r'@macro/(\w+)', lambda m: macros.get(m.group(1), m.group(0)), text)
        text = ANDROID_ATTR.sub(lambda m: m.group(0) if m.group(1) in known else '', text)
        text = ANDROID_ITEM.sub(lambda m: m.group(0) if m.group(1) in known else '', text)
        text = re.sub(r'<item\s+name="(?:android:)?lStar"[^>]*>.*?</item>', '', text, flags=re.S)
        text = re.sub(r'<attr\s+name="android:(\w+)"\s*/>', lambda m: m.group(0) if m.group(1) in known else '', text)
        text = re.sub(r'\s+(?:app|android):lStar="[^"]*"', '', text)
        text = re.sub(r'(<attr\s+)format="[^"]*"\s+(name="android:)', r'\1\2', text)
        text = re.sub(r'<id\s+name=', '<item type="id" name=', text)
        text = re.sub(r'<dimen\s+name="([^"]+)"\s*>(-?[\d.]+)%</dimen>', r'<item name="\1" type="fraction">\2%</item>', text)
        text = re.sub(r'@dimen/(\w+)', lambda m: '@fraction/' + m.group(1) if m.group(1) in fractions else m.group(0), text)
        ids.update(ID_REF.findall(text))
        os.makedirs(os.path.join(dest, d), exist_ok=True)
        with open(os.path.join(dest, d, f), 'w', encoding='utf-8') as fh:
            fh.write(text)
    os.makedirs(os.path.join(dest, 'values'), exist_ok=True)
    with open(os.path.join(dest, 'values', 'zz_forward_ids.xml'), 'w') as fh:
        fh.write('<resources>\n' + ''.join(f'  <item type="id" name="{i}"/>\n' for i in sorted(ids)) + '</resources>\n')
    open(dest + '.done', 'w').close()
    return dest


def aar_package(folder):
    with open(os.path.join(folder, 'AndroidManifest.xml'), encoding='utf-8') as fh:
        m = re.search(r'package="([^"]+)"', fh.read())
    return m.group(1) if m else None


def read_symbols(path):
    """R.txt lines: 'int type name value' or 'int[] styleable name { a, b }'."""
    symbols = {}
    with open(path) as fh:
        for line in fh:
            parts = line.split(None, 3)
            if len(parts) == 4:
                symbols[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return symbols


def write_r(package, names, app, gen):
    lines = [f'package {package};', '', 'public final class R {']
    for rtype in sorted({t for t, _ in names}):
        lines.append(f'  public static final class {rtype} {{')
        for t, n in sorted(names):
            if t != rtype:
                continue
            # Names the adjusted resources lack (newer than API 29): an index falls back to the same attr without
            # the android: prefix, or to none (-1); an id to 0, which no resource has.
            kind, value = app.get((t, n)) or app.get((t, n.replace('_android_', '_'))) or \
                ('int', '-1' if t == 'styleable' else '0')
            if kind == 'int[]':
                lines.append(f'    public static int[] {n} = {value};')
            else:
                lines.append(f'    public static int {n} = {value};')
        lines.append('  }')
    lines.append('}')
    d = os.path.join(gen, *package.split('.'))
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, 'R.java'), 'w') as fh:
        fh.write('\n'.join(lines) + '\n')


def resources(aars):
    known = framework_attrs()
    res_dirs, libs = [], []
    for name, folder, scope in aars:
        if scope != 'compile' or name.startswith(NO_RES):
            continue
        if os.path.isdir(os.path.join(folder, 'res')):
            res_dirs.append(adjust_res(name, folder, known))
        if os.path.exists(os.path.join(folder, 'R.txt')):
            libs.append(folder)
    gen = os.path.join(T, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    symbols = os.path.join(T, 'r-symbols')
    os.makedirs(symbols, exist_ok=True)
    cmd = ['aapt', 'package', '-f', '-m', '--non-constant-id', '--auto-add-overlay',
           '-M', os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml'), '-I', FRAMEWORK,
           '-S', os.path.join(ROOT, 'src', 'main', 'res')]
    for d in res_dirs:
        cmd += ['-S', d]
    cmd += ['-F', os.path.join(T, 'resources.ap_'), '-J', gen, '--output-text-symbols', symbols,
            '--extra-packages', ':'.join(EXTRA_PACKAGES)]
    run = subprocess.run(cmd, capture_output=True, text=True)
    if run.returncode:
        sys.stderr.write(run.stdout + run.stderr)
        sys.exit('prepare: aapt failed')
    app = read_symbols(os.path.join(symbols, 'R.txt'))
    by_package = {}
    for folder in libs:
        package = aar_package(folder)
        if package and package != APP_PACKAGE and package not in EXTRA_PACKAGES:
            by_package.setdefault(package, set()).update(read_symbols(os.path.join(folder, 'R.txt')))
    for package, names in by_package.items():
        write_r(package, names, app, gen)
    print(f'prepare: aapt packaged {len(res_dirs)} library res folders; {len(by_package)} library R classes')


def test_config():
    d = os.path.join(T, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, 'test_config.properties'), 'w') as fh:
        fh.write(f'android_resource_apk={os.path.join(T, "resources.ap_")}\n'
                 f'android_merged_manifest={os.path.join(ROOT, "src", "main", "AndroidManifest.xml")}\n'
                 f'android_custom_package={APP_PACKAGE}\n')


if __name__ == '__main__':
    os.makedirs(T, exist_ok=True)
    sync_sources()
    resources(unzip_aars())
    test_config()
