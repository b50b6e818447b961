package br.com.norterel.framework.util.relacoes;

import br.com.norterel.framework.exception.adm.AplicacaoException;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class MapaRelacoes<T> {

    /**
     * Each thread sees its own list behind this field, so requests running at once never clear or
     * refill one another's entries. Subclasses clear and refill it in getMapa, so a list returned
     * earlier changes on the next call from the same thread.
     */
    protected List<MapaClass> mapa = new AbstractList<MapaClass>() {

        private final ThreadLocal<List<MapaClass>> listaDaThread = ThreadLocal.withInitial(ArrayList::new);

        @Override
        public MapaClass get(int indice) {
            return listaDaThread.get().get(indice);
        }

        @Override
        public int size() {
            return listaDaThread.get().size();
        }

        @Override
        public void add(int indice, MapaClass item) {
            listaDaThread.get().add(indice, item);
        }

        @Override
        public MapaClass remove(int indice) {
            return listaDaThread.get().remove(indice);
        }
    };

    protected void add(Class clazz, String propriedade) {
        mapa.add(new MapaClass(clazz, propriedade));
    }

    protected void add(List<Class> clazzs, String propriedade) {
        // The entries are built in a separate list and appended in one step. If
        // getPropriedadePadrao throws partway, mapa stays unchanged.
        List<MapaClass> map = new ArrayList<>();
        clazzs.forEach((Class p) -> {
            map.add(new MapaClass(p, propriedade));
        });
        mapa.addAll(map);
    }

    protected void add(Class clazz) {
        mapa.add(new MapaClass(clazz, getPropriedadePadrao()));
    }

    protected void add(List<Class> clazzs) {
        List<MapaClass> map = new ArrayList<>();
        clazzs.forEach((Class p) -> {
            map.add(new MapaClass(p, getPropriedadePadrao()));
        });
        mapa.addAll(map);
    }

    /**
     * There is no duplicate check, so a class listed twice yields two entries.
     */
    protected void add(Class... clazzs) {
        List<Class> lista = Arrays.asList(clazzs);
        List<MapaClass> map = new ArrayList<>();
        lista.forEach((Class p) -> {
            map.add(new MapaClass(p, getPropriedadePadrao()));
        });
        mapa.addAll(map);
    }

    public List<MapaClass> getMapa() {
        return null;
    }

    // Subclasses informam a propriedade que liga as classes mapeadas à entidade
    public String getPropriedadePadrao() {
        // Every add overload that takes no property ends here, so a subclass that doesn't override
        // this fails on those calls.
        throw new AplicacaoException("Entidade não encontrada como propriedade padrão da exclusão!");
    }

}
