package br.com.norterel.repositorio.base.comum;

import java.io.Serializable;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

public abstract class RepositorioPrincipalBase<T> implements Serializable {
    
    private static final long serialVersionUID = 9029306069795446574L;
    
    @Autowired
    @Qualifier("instMozaikoRepositorio")
    protected MozaikoRepositorio mozaikoRepositorio;

    @Autowired
    @Qualifier("instTransactionTemplateMozaikoRepositorio")
    private MozaikoRepositorio mozaikoTransactionTemplate;

    /**
     * Permite a inserção de uma entidade no banco de dados.
     *
     * @param object Objeto a ser inserido.
     * @return Retorna o objeto da entidade inserida.
     */
    public T inserir(T object) {
        mozaikoRepositorio.persist(object);
        return object;
    }

    /**
     * Permite a atualização de dados de uma entidade no banco de dados.
     *
     * @param object Recebe o objeto a ser atualizado.
     * @return retorna um objeto do tipo Entidade
     */
    public T atualizar(T object) {
        return mozaikoRepositorio.atualizar(object);
    }

    /**
     * Permite a inserção ou atualização de dados de uma entidade no banco de dados.
     *
     * @param object Recebe o objeto a ser inserido ou atualizado.
     * @return retorna um objeto do tipo Entidade
     */
    public T inserirOuAtualizar(T object) {
        return mozaikoRepositorio.inserirOuAtualizar(object);
    }

    /**
     * Realiza exclusão de um objeto existente.
     *
     * @param object Objeto a ser excluído.
     * @return retorna um objeto do tipo Entidade
     */
    public T deletar(T object) {
        return mozaikoRepositorio.deletar(object);
    }

    public MozaikoRepositorio getMozaikoTransactionTemplate() {
        return mozaikoTransactionTemplate;
    }

}
